/*
 * Creates items either from given stats or from row typeId of itemTables[0], and turns them into
 * marked-up text. Grade 0 takes the table stats directly and quarters three of them, while other
 * grades scale each stat by a random percentage. The two-argument constructor also updates the
 * static counters highCount, typeACount and typeBCount. refreshSelected rebuilds the selected list
 * from the instances of team 0, and removeSelected indexes into that list, so refreshSelected must
 * run before removeSelected and indexes are only valid until the next rebuild. Column 3 of the
 * table row picks which pair of stats describeEffect and describeStats show.
 */
package unnamed;

import java.util.Vector;

/**
 * Holds one item's six stats, grade and team. Every constructed Gear appends itself to the shared
 * instances list, and its table row is itemTables[0][typeId].
 */
public final class Gear extends BaseScreen implements GameEntity {

   public byte team;
   public short typeId;
   public short attack;
   public short strike;
   public short defense;
   public short vitality;
   public short agility;
   public short innerLife;
   public byte grade;
   public static int maxLevel = 99;
   /**
    * Every item created through either constructor stays here until clearAll or removeSelected
    * removes it.
    */
   public static Vector instances = new Vector();

   /**
    * Shared by every Gear and never reset, so it keeps increasing across clearAll.
    */
   private static int idCounter = 0;
   /**
    * Holds the items of team 0, in the same order as instances at the time of the last
    * refreshSelected.
    */
   public static Vector selected = new Vector();
   /**
    * Counts items with a typeId of 144 or more; only the two-argument constructor updates it.
    */
   public static int highCount;
   public static int typeACount;
   public static int typeBCount;
   /**
    * The typeIds that add to typeACount, and only for grade 1 items.
    */
   public static int[] group01 = new int[]{4, 5, 6, 7, 16, 17, 18, 19, 28
                                           , 29, 30, 31, 40, 41, 42, 43, 52, 53, 54, 55, 64, 65, 66, 67
                                           , 76, 77, 78, 79, 88, 89, 90, 91, 100, 101, 102, 103, 112
                                           , 113, 114, 115, 124, 125, 126, 127, 136, 137, 138, 139};
   /**
    * The typeIds that add to typeBCount, under the same grade 1 rule.
    */
   public static int[] group02 = new int[]{21, 22, 23, 32, 33, 34, 35, 44
                                           , 45, 46, 47, 56, 57, 58, 59, 68, 69, 70, 71, 80, 81, 82, 83, 92
                                           , 93, 94, 95, 104, 105, 106, 107, 116, 117, 118, 119, 128, 129
                                           , 130, 131, 140, 141, 142, 143};
   private String firstDiffText;
   private String secondDiffText;
   private String levelText;
   /**
    * Scratch values overwritten on every describeStats call, together with the three text fields
    * above.
    */
   private int firstDiff;
   private int secondDiff;

   public static final void clearAll() {
      if(instances != null) {
         instances.removeAllElements();
      }

      if(selected != null) {
         selected.removeAllElements();
      }

   }

   /**
    * stats must hold at least six values, in the order attack, strike, defense, vitality, agility,
    * innerLife. This constructor updates none of the static counters.
    */
   public Gear(int typeId, byte grade, short[] stats, byte team) {
      this.typeId = (short)typeId;
      this.nextId(this.typeId);
      this.grade = grade;
      this.attack = stats[0];
      this.strike = stats[1];
      this.defense = stats[2];
      this.vitality = stats[3];
      this.agility = stats[4];
      this.innerLife = stats[5];
      this.team = team;
      instances.addElement(this);
   }

   public Gear(int typeId, byte grade) {
      this.typeId = (short)typeId;
      this.nextId(this.typeId);
      this.grade = grade;
      // Columns 6, 8 and 10 are used as they are, while 7, 9 and 11 are divided by 4 with integer
      // division. For example, a value of 30 in column 7 gives a strike of 7.
      if(grade == 0) {
         this.attack = itemTables[0][this.typeId][6];
         this.strike = (short)(itemTables[0][this.typeId][7] / 4);
         this.defense = itemTables[0][this.typeId][8];
         this.vitality = (short)(itemTables[0][this.typeId][9] / 4);
         this.agility = itemTables[0][this.typeId][10];
         this.innerLife = (short)(itemTables[0][this.typeId][11] / 4);
      } else {
         // randomised stats around the table values
         this.attack = (short)(itemTables[0][this.typeId][6] * (90 + randomUpTo(20)) / 100);
         // Integer arithmetic truncates the result. For example, a table value of 200 with a
         // random 0 gives 180, and with 10 gives 200.
         this.strike = (short)(itemTables[0][this.typeId][7] * (90 + randomUpTo(20)) / 100);
         this.defense = (short)(itemTables[0][this.typeId][8] * (95 + randomUpTo(10)) / 100);
         this.vitality = (short)(itemTables[0][this.typeId][9] * (90 + randomUpTo(20)) / 100);
         this.agility = (short)(itemTables[0][this.typeId][10] * (95 + randomUpTo(10)) / 100);
         this.innerLife = (short)(itemTables[0][this.typeId][11] * (95 + randomUpTo(10)) / 100);
      }

      instances.addElement(this);
      if(this.typeId >= 144) {
         ++highCount;
      }

      // A typeId counts at most once per list, because no value repeats within either array.
      if(grade == 1) {
         for(int i = 0; i < group01.length; ++i) {
            if(this.typeId == group01[i]) {
               ++typeACount;
            }
         }

         for(int i = 0; i < group02.length; ++i) {
            if(this.typeId == group02[i]) {
               ++typeBCount;
            }
         }
      }

   }

   /**
    * Combines the type and the counter. For example, type 7 on the third call gives 700003.
    */
   private int nextId(int type) {
      ++idCounter;
      return type * 100000 + idCounter;
   }

   public static final void refreshSelected() {
      selected.removeAllElements();

      for(int i = 0; i < instances.size(); ++i) {
         if(((Gear)instances.elementAt(i)).team == 0) {
            selected.addElement(instances.elementAt(i));
         }
      }

   }

   /**
    * The element is read before removeElementAt changes the indexes. An index outside selected
    * throws from Vector.elementAt before either list is changed.
    */
   public static final void removeSelected(int index) {
      instances.removeElement(selected.elementAt(index));
      selected.removeElementAt(index);
   }

   public final String describeExtra() {
      return getText(itemTables[0][this.typeId][1]) + getText(itemTables[0][this.typeId][2]);
   }

   public final String describeEffect() {
      int[] values;
      // Column 3 picks the stat pair; column 13 is used as a format id for categories 0 to 2 and
      // as a plain text id for category 3.
      switch(itemTables[0][this.typeId][3]) {
      case 0:
         values = new int[]{this.attack, this.strike};
         return format(itemTables[0][this.typeId][13], values);
      case 1:
         values = new int[]{this.defense, this.vitality};
         return format(itemTables[0][this.typeId][13], values);
      case 2:
         values = new int[]{this.agility, this.innerLife};
         return format(itemTables[0][this.typeId][13], values);
      case 3:
         return getText(itemTables[0][this.typeId][13]);
      default:
         return "";
      }
   }

   public final String describeStats(Modifiers modifiers) {
      switch(itemTables[0][this.typeId][3]) {
      case 0:
         // Each difference is the stat plus the modifier bonus minus its penalty for one stat
         // index. For example, attack 50 with bonus 5 and penalty 60 gives -5, shown as "#r-5#f";
         // the minus sign comes from the number itself.
         this.firstDiff = this.attack + modifiers.bonus((byte)2) - modifiers.penalty((byte)2);
         this.secondDiff = this.strike + modifiers.bonus((byte)5) - modifiers.penalty((byte)5);
         if(this.firstDiff > 0) {
            this.firstDiffText = "#g+" + this.firstDiff + "#f";
         } else if(this.firstDiff == 0) {
            this.firstDiffText = "";
         } else {
            this.firstDiffText = "#r" + this.firstDiff + "#f";
         }

         if(this.secondDiff > 0) {
            this.secondDiffText = "#g+" + this.secondDiff + "#f";
         } else if(this.secondDiff == 0) {
            this.secondDiffText = "";
         } else {
            this.secondDiffText = "#r" + this.secondDiff + "#f";
         }

         // Column 4 is shown with the "#r" prefix when it is above modifiers.requirement, and with
         // "#f" otherwise.
         if(this.getTableValue((byte)4) > modifiers.requirement) {
            this.levelText = "#r" + this.getTableValue((byte)4);
         } else {
            this.levelText = "#f" + this.getTableValue((byte)4);
         }

         // A single backslash separates the three fields; a difference of zero adds no text.
         return "攻击：" + this.attack + this.firstDiffText + "\\暴击：" + this.strike + this.secondDiffText + "\\需求等级：" + this.levelText;
      case 1:
         this.firstDiff = this.defense + modifiers.bonus((byte)3) - modifiers.penalty((byte)3);
         this.secondDiff = this.vitality + modifiers.bonus((byte)0) - modifiers.penalty((byte)0);
         if(this.firstDiff > 0) {
            this.firstDiffText = "#g+" + this.firstDiff + "#f";
         } else if(this.firstDiff == 0) {
            this.firstDiffText = "";
         } else {
            this.firstDiffText = "#r" + this.firstDiff + "#f";
         }

         if(this.secondDiff > 0) {
            this.secondDiffText = "#g+" + this.secondDiff + "#f";
         } else if(this.secondDiff == 0) {
            this.secondDiffText = "";
         } else {
            this.secondDiffText = "#r" + this.secondDiff + "#f";
         }

         if(this.getTableValue((byte)4) > modifiers.requirement) {
            this.levelText = "#r" + this.getTableValue((byte)4);
         } else {
            this.levelText = "#f" + this.getTableValue((byte)4);
         }

         return "防御：" + this.defense + this.firstDiffText + "\\气血：" + this.vitality + this.secondDiffText + "\\需求等级：" + this.levelText;
      case 2:
         this.firstDiff = this.agility + modifiers.bonus((byte)4) - modifiers.penalty((byte)4);
         this.secondDiff = this.innerLife + modifiers.bonus((byte)1) - modifiers.penalty((byte)1);
         if(this.firstDiff > 0) {
            // Unlike categories 0 and 1, this category puts its differences in parentheses.
            this.firstDiffText = "(#g+" + this.firstDiff + "#f)";
         } else if(this.firstDiff == 0) {
            this.firstDiffText = "";
         } else {
            this.firstDiffText = "(#r" + this.firstDiff + "#f)";
         }

         if(this.secondDiff > 0) {
            this.secondDiffText = "(#g+" + this.secondDiff + "#f)";
         } else if(this.secondDiff == 0) {
            this.secondDiffText = "";
         } else {
            this.secondDiffText = "(#r" + this.secondDiff + "#f)";
         }

         if(this.getTableValue((byte)4) > modifiers.requirement) {
            this.levelText = "#r" + this.getTableValue((byte)4);
         } else {
            this.levelText = "#f" + this.getTableValue((byte)4);
         }

         return "身法：" + this.agility + this.firstDiffText + "\\内力：" + this.innerLife + this.secondDiffText + "\\需求等级：" + this.levelText;
      case 3:
         return getText(itemTables[0][this.typeId][13]);
      default:
         return "";
      }
   }

   /**
    * The column is not range-checked; a value outside the row throws
    * ArrayIndexOutOfBoundsException.
    */
   public final short getTableValue(byte column) {
      return itemTables[0][this.typeId][column];
   }
}
