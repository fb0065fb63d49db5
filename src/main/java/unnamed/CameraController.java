/*
 * Moves a SoundSource's position and look direction and sets the listener orientation on each
 * update() call, in one of five modes picked by mode: input-driven free movement (0), keyframe
 * playback (1), orbiting a target Matrix (2), keyframes followed by a fixed orbit (3), and a
 * counted sweep (4). keyindex is the shared progress counter for keyframes and orbit steps, and
 * finished is raised when a path or step count runs out. setKeyframes() must be called before
 * modes 1 and 3 run, and target must be set before modes 2, 3 and 4 reach their orbit code.
 */
package unnamed;

public final class CameraController extends SoundSource {
	private float speed;
	private int stepSize;
	private float[][] keyframes;
	private short keyindex;
	public Matrix target;
	public float angle; //currentAngle
	public float startAngle;
	public float endAngle;
	public float angleStep;
	public int heightOffset;
	public int baseHeight; // full height=baseHeight+heightOffset
	private int stepCount;
	public boolean paused=false;
	public boolean finished=false;
	// 0 or 1
	private int phase=0;

	/**
	 * speed drives yaw, strafe and roll in free mode, and stepSize drives tilt.
	 */
	public CameraController(byte mode){
		MathUtil.setSmoothing(-1.0f);
		this.mode=mode;
		speed=1.0f;
		stepSize=5;
	}

	//Prepare Motion path; only modes 1 and 3 follow keyframes
	public final boolean setKeyframes(float[][] motions){
		// Other modes get false and keep their current state; resetting keyindex and phase
		// restarts mode 3 from its first keyframe as well.
		if (mode!=1 && mode!=3){ 
			return false;
		}
		finished = false;
		keyframes = motions;
		keyindex=0;
		phase=0;
		return true;
	}	
	public final void setMode(byte mode){
		this.mode=mode;
		// Only keyindex is reset, so a new mode starts its path or step count at zero while phase
		// and finished keep their old values.
		keyindex=0;
	}    
	public final void addAngle(float delta){
		angle+=delta;
	}    
	public final void addOffset(int offset){
		slot+=offset;
	}    
	/**
	 * A mode outside 0 to 4 makes update() do nothing.
	 */
	public final void update() {
		if (mode==0){
			updateFree();
		}else if (mode==1){
			updateKeyframes();
		}else if (mode==2){
			updateOrbit();
		}else if (mode==3){
			updateIntro();
		}else if (mode==4){
			updateSweep();
		}
	}
	private void updateFree(){
		// Input is read only while enabled, but the orientation below is set on every call; each
		// applied input prints the new state.
		if (enabled) {
			latch();
			if (isPrevPressed(4100)) { yaw(-speed); logState(); }
			if (isPrevPressed(8448)) { yaw(speed); logState(); }
			if (isPrevPressed(16400)) { tilt(-stepSize); logState();}
			if (isPrevPressed(32832)) { tilt(stepSize); logState();}
	        if (isPrevPressed(2)) { strafe(speed); logState();}
	        if (isPrevPressed(8)) { strafe(-speed); logState(); }
	        if (isPrevPressed(128)) { roll(speed); logState();}
	        if (isPrevPressed(512)) { roll(-speed); logState();}
		}				
		Vector3 axis = MathUtil.getAxis(index);
		listener.setOrientation(slot, axis.x, axis.y, axis.z);
	}	
	
	//Follow the keyframe path one entry per call: {x, y, z, tilt, slot}
	private void updateKeyframes(){
		// With 3 rows, calls 1 to 3 apply rows 0 to 2 and the 4th sets finished; every later call
		// returns here without moving.
		if (keyindex==(keyframes.length)) { 
			finished=true;
			return; }//end of queue
		tilt(keyframes[keyindex][3]);
	    position.set(keyframes[keyindex][0],keyframes[keyindex][1],keyframes[keyindex][2]);
	    slot=(int)keyframes[keyindex][4];
		updateTransform();
	    updateListener();
	    keyindex++;
	    Vector3 axis = MathUtil.getAxis(index);
	    listener.setOrientation(slot, axis.x, axis.y, axis.z);
	}
	private void updateOrbit(){
		if (paused) return;
		// The offset is target.rotation scaled by -angle times 30 degrees in radians, so angle 1
		// gives a scale of about -0.52.
		position = target.position.add(target.rotation.scale(-angle*Trig.toRadians(30)));
		// look is taken before heightOffset raises position, so the height change does not tilt
		// the look direction.
		look = position.subtract(target.position);
		look.normalize();
		// heightOffset drops by 2 per call while above 10, so from 15 it goes 13, 11, 9 and then
		// stays at 9.
		if (heightOffset>10) heightOffset-=2;
		position.y += heightOffset;
        updateTransform();
	    updateListener();
	    Vector3 axis = MathUtil.getAxis(index);
	    listener.setOrientation(baseHeight+heightOffset, axis.x, axis.y, axis.z);
	}
	//Phase 0 follows the keyframes, then phase 1 orbits for a fixed number of steps
	private void updateIntro(){
		// The switch to phase 1 happens in the same call that finishes the keyframes, so orbiting
		// starts on the next call; keyindex is reused as the orbit step counter and finished is
		// set after 40 steps.
		if (phase==0){
			updateKeyframes();
			if (finished){
				heightOffset=15;
				phase = 1;
				keyindex=0;
				startAngle=-20f;
				endAngle=20f;
				angleStep=-1.0f;
				angle=25.0f;
				
				baseHeight=20;
				stepCount=40;
				finished=false;
			}			
		} else if (phase==1){
			orbitStep();
			keyindex++;
			if (keyindex==stepCount){
				finished=true;
			}
		}
	}

	public final void startOrbit(int max, int baseHeight, int angle, //currentAngle
						float startAngle, float destinationAngle, //endAngle
						int offset){
					this.heightOffset=offset;
					this.startAngle=startAngle;
					this.endAngle=destinationAngle;
					this.angle=angle;
					this.baseHeight=baseHeight;
					this.stepCount=max;
					keyindex=0;
					// With start -20, end 20 and 40 steps, angleStep is -1; a max of 0 makes this
					// float division infinite or NaN.
					angleStep=(this.startAngle-this.endAngle)/this.stepCount;
					finished=false;		
	}
	private void updateSweep(){
		//Stops automatically once it ends.
		if (keyindex>=stepCount){
			finished=true;
			return; }
		orbitStep();
		keyindex++;
		
	}
	
	private void orbitStep(){
		// This uses +angle where updateOrbit uses -angle, so it places the position on the
		// opposite side of the target.
		position = target.position.add(target.rotation.scale(angle*Trig.toRadians(30)));
		if (position.x!=startAngle){
			// endAngle keeps x rounded down. Example: 20 + (-0.5) = 19.5 is stored as 19, and
			// -0.5 as -1, so a fractional step still moves by 1 per call.
			position.x=endAngle+angleStep;
			endAngle=(int)Math.floor(position.x);
		}
		look = position.subtract(target.position);
		look.normalize();
		position.y += heightOffset;
        updateTransform();
	    updateListener();
	    Vector3 axis = MathUtil.getAxis(index);
	    listener.setOrientation(baseHeight+heightOffset, axis.x, axis.y, axis.z);
	}
	/**
	 * Prints the current position and look vectors to standard output.
	 */
	public final void logState(){
		System.out.println("pos:"+position.x+","+position.y+","+position.z);
		System.out.println("look:"+look.x+","+look.y+","+look.z);
	}

	
}
