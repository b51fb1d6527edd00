/**
 * Holds constant lookup data: two 36-row stat tables, two 15-row and two 5-row pair tables, two
 * 19-entry parallel short arrays, a set of short sequences gathered into two 48-slot tables, and
 * three int index lists. Every field is implicitly public, static and final, so code reads them
 * through the interface name or by implementing it, and all readers share the same array objects.
 * Only the references are final; array contents can still be written, and such a write is seen by
 * every reader, including both sequence tables wherever they share a slot array. Every value fits
 * a short; the widest range, from -280 to 1018, is in the sequences.
 */
public interface DataTables {

    /**
     * Thirty-six rows of six values each. Rows 18, 20 to 24 and 35 hold -1 in their last four
     * columns, and rows 25 to 28 in their last two, while rows 0 to 17, 19 and 29 to 34 are full,
     * so code reading columns 2 to 5 can find -1 there.
     */
    short[][] statRecords = new short[][] {
            {24, 99, 3, 27, 26, 36},
            {26, 99, 3, 28, 27, 36},
            {24, 98, 4, 26, 28, 37},
            {28, 93, 10, 23, 34, 39},
            {27, 85, 12, 21, 34, 35},
            {29, 85, 17, 22, 39, 38},
            {35, 81, 12, 20, 32, 41},
            {36, 80, 19, 23, 34, 41},
            {36, 64, 17, 11, 37, 31},
            {30, 93, 5, 26, 28, 33},
            {49, 88, 13, 28, 33, 6},
            {29, 85, 20, 15, 39, 42},
            {31, 60, 39, 11, 53, 32},
            {39, 60, 20, 31, 45, 7},
            {41, 60, 21, 32, 46, 7},
            {36, 52, 14, 30, 34, 7},
            {55, 85, 14, 32, 31, 7},
            {31, 58, 42, 11, 53, 36},
            {33, 113, -1, -1, -1, -1},
            {29, 92, 20, 17, 23, 42},
            {26, 115, -1, -1, -1, -1},
            {34, 104, -1, -1, -1, -1},
            {35, 97, -1, -1, -1, -1},
            {36, 66, -1, -1, -1, -1},
            {55, 106, -1, -1, -1, -1},
            {29, 93, 1, 25, -1, -1},
            {29, 95, 7, 27, -1, -1},
            {28, 95, 10, 21, -1, -1},
            {28, 92, 19, 17, -1, -1},
            {33, 109, 16, 35, 47, 24},
            {13, 100, 3, 19, 14, 47},
            {20, 100, 20, 15, 31, 42},
            {18, 90, 4, 23, 26, 40},
            {20, 85, 6, 21, 24, 29},
            {17, 91, 3, 24, 25, 41},
            {32, 106, -1, -1, -1, -1}
    };

    /**
     * Fifteen two-value rows with no -1 filler; every entry is positive.
     */
    short[][] pairRecords = new short[][] {
            {8, 3},
            {7, 4},
            {12, 5},
            {3, 2},
            {4, 2},
            {13, 30},
            {6, 2},
            {20, 3},
            {3, 19},
            {3, 17},
            {9, 2},
            {21, 4},
            {4, 1},
            {2, 9},
            {4, 34}
    };

    /**
     * Five two-value rows; rows 1 and 3 hold the same pair, 6 and 11.
     */
    short[][] shortPairRecords = new short[][] {
            {6, 10},
            {6, 11},
            {4, 12},
            {6, 11},
            {5, 11}
    };

    /**
     * Same shape as statRecords, 36 rows of six, with -1 in the same places except row 19, which
     * is full there but has -1 in its last four columns here. A lookup that picks between the two
     * tables by row index meets -1 in row 19 only with this one.
     */
    short[][] statRecordsAlt = new short[][] {
            {20, 100, 2, 18, 18, 38},
            {24, 100, 2, 18, 21, 37},
            {12, 96, 1, 18, 12, 35},
            {25, 89, 10, 17, 26, 35},
            {26, 83, 13, 14, 29, 33},
            {26, 83, 18, 15, 32, 36},
            {35, 89, 15, 21, 29, 49},
            {36, 82, 23, 23, 31, 43},
            {39, 62, 23, 5, 35, 29},
            {29, 89, 5, 20, 22, 29},
            {44, 90, 10, 23, 24, 8},
            {28, 117, 19, 48, 34, 74},
            {31, 62, 39, 13, 49, 35},
            {34, 62, 19, 26, 36, 10},
            {36, 59, 19, 26, 37, 7},
            {39, 56, 19, 26, 33, 13},
            {57, 84, 11, 25, 28, 7},
            {29, 61, 41, 16, 46, 39},
            {24, 95, -1, -1, -1, -1},
            {27, 84, -1, -1, -1, -1},
            {19, 111, -1, -1, -1, -1},
            {45, 96, -1, -1, -1, -1},
            {38, 101, -1, -1, -1, -1},
            {43, 90, -1, -1, -1, -1},
            {36, 69, -1, -1, -1, -1},
            {30, 89, 5, 20, -1, -1},
            {31, 90, 11, 20, -1, -1},
            {30, 90, 11, 21, -1, -1},
            {27, 84, 21, 15, -1, -1},
            {34, 107, 19, 34, 45, 22},
            {19, 96, 8, 18, 16, 43},
            {9, 100, 10, 17, 15, 42},
            {14, 89, 3, 21, 17, 40},
            {23, 85, 12, 20, 22, 31},
            {16, 90, 5, 21, 19, 41},
            {27, 81, -1, -1, -1, -1}
    };

    /**
     * Fifteen rows, the same count as pairRecords, so one row index is valid in both; entries are
     * non-negative, with 0 in the first column of rows 13 and 14.
     */
    short[][] pairRecordsAlt = new short[][] {
            {6, 1},
            {4, 2},
            {4, 3},
            {3, 1},
            {2, 7},
            {12, 25},
            {4, 3},
            {10, 1},
            {1, 16},
            {2, 26},
            {25, 1},
            {2, 18},
            {2, 1},
            {0, 15},
            {0, 30}
    };

    /**
     * Five rows, the same count as shortPairRecords; rows 0, 3 and 4 are all 2 and 8.
     */
    short[][] shortPairRecordsAlt = new short[][] {
            {2, 8},
            {2, 9},
            {1, 8},
            {2, 8},
            {2, 8}
    };

    /**
     * Nineteen entries, the same length as groupIndexes, so one index reads both arrays. Indices
     * 10 to 13 hold -1; every other entry lies between 300 and 304.
     */
    short[] resultCodes = new short[] {
            302,
            301,
            301,
            301,
            301,
            300,
            300,
            300,
            300,
            304,
            -1,
            -1,
            -1,
            -1,
            303,
            303,
            303,
            300,
            300
    };

    /**
     * Values run from 0 to 3: indices 0 to 4 and 16 to 18 give 0, 5 to 9 give 1, 10 to 12 give 2,
     * and 13 to 15 give 3. Index 11 used on both arrays yields group 2 and result code -1.
     */
    short[] groupIndexes = new short[] {
            0,
            0,
            0,
            0,
            0,
            1,
            1,
            1,
            1,
            1,
            2,
            2,
            2,
            3,
            3,
            3,
            0,
            0,
            0
    };

    /**
     * 1001 recurs between runs of values in many sequences, and most sequence arrays end in 1002.
     * Here 1001 splits four runs, which start with 0, 1, 0 and 2.
     */
    short[] sequenceAtSlot13 = new short[] {
            0, 100, 204, 1001,
            1, 101, 1001, 0,
            100, 1001, 2, 101,
            1002
    };

    /**
     * Same layout as slot 13, with 100, 204 and 101 in the same places; only the first value of
     * each run changes, 0, 1, 0 and 2 there against 3, 4, 5 and 6 here.
     */
    short[] sequenceAtSlot18 = new short[] {
            3, 100, 204, 1001,
            4, 101, 1001, 5,
            100, 1001, 6, 101,
            1002
    };

    /**
     * Holds exactly the values of slot 18 but is a separate array, so a write to one does not
     * reach the other.
     */
    short[] sequenceAtSlot19 = new short[] {
            3, 100, 204, 1001,
            4, 101, 1001, 5,
            100, 1001, 6, 101,
            1002
    };

    /**
     * Three runs starting with 3, 4 and 5, the same starts as slots 18 and 19 without their fourth
     * run.
     */
    short[] sequenceAtSlot21 = new short[] {
            3, 102, 204, 1001,
            4, 103, 1001, 5,
            104, 1002
    };

    /**
     * Its first run starts with 5 and 112 where slots 18, 19 and 21 start with 3, and 4 with 106
     * appears in both its second and fourth runs.
     */
    short[] sequenceAtSlot20 = new short[] {
            5, 112, 204, 1001,
            4, 106, 1001, 3,
            107, 1001, 4, 106,
            1002
    };

    /**
     * Slots 26, 27 and 28 share one layout: three runs led by 6, 7 and 8, the first carrying 205.
     * They differ only in their values from 100 to 111, which here are all 105.
     */
    short[] sequenceAtSlot26 = new short[] {
            6, 105, 205, 1001,
            7, 105, 1001, 8,
            105, 1002
    };

    short[] sequenceAtSlot27 = new short[] {
            6, 107, 205, 1001,
            7, 107, 1001, 8,
            106, 1002
    };

    short[] sequenceAtSlot28 = new short[] {
            6, 100, 205, 1001,
            7, 104, 1001, 8,
            111, 1002
    };

    /**
     * Twenty values: after runs led by 4, 30 and 31 come two runs holding 1009 and one value, -8
     * and then 8, with 1017 placed before the second 1009. The sequence ends with 4 and 103, as it
     * began.
     */
    short[] sequenceAtSlot29 = new short[] {
            4, 103, 204, 1001,
            30, 106, 1001, 31,
            106, 1001, 1009, -8,
            1001, 1017, 1009, 8,
            1001, 4, 103, 1002
    };

    /**
     * Uses 1005 as well as 1001 between values, and 1004 once; after 1004 come four runs, each
     * pairing 10 or 16 with a value from 215 to 217.
     */
    short[] sequenceAtSlot24 = new short[] {
            9, 102, 204, 1005,
            112, 108, 1005, 1004,
            10, 217, 1001, 10,
            216, 1001, 16, 215,
            1001, 16, 216, 1002
    };

    /**
     * Like slot 24 it starts with 9, 102 and 204 and holds 1005 and 1004, in another order; its
     * last three runs hold one value each: 12, 17 and 17.
     */
    short[] sequenceAtSlot25 = new short[] {
            9, 102, 204, 1001,
            11, 205, 1005, 102,
            106, 1005, 1004, 12,
            206, 1001, 12, 1001,
            17, 1001, 17, 1002
    };

    /**
     * Slots 10, 11, 12 and 14 share the shape x, 100, 204, 1001, 101, 1002, with x being 0, 1, 2
     * and 9; slot 16 repeats it with 11 and 205.
     */
    short[] sequenceAtSlot10 = new short[] {
            0, 100, 204, 1001,
            101, 1002
    };

    short[] sequenceAtSlot11 = new short[] {
            1, 100, 204, 1001,
            101, 1002
    };

    short[] sequenceAtSlot12 = new short[] {
            2, 100, 204, 1001,
            101, 1002
    };

    short[] sequenceAtSlot14 = new short[] {
            9, 100, 204, 1001,
            101, 1002
    };

    /**
     * Equal to slot 17 apart from the first value, 9 against 11, and 204 against 205.
     */
    short[] sequenceAtSlot15 = new short[] {
            9, 112, 204, 1001,
            106, 1001, 107, 1001,
            106, 1002
    };

    short[] sequenceAtSlot16 = new short[] {
            11, 100, 205, 1001,
            101, 1002
    };

    short[] sequenceAtSlot17 = new short[] {
            11, 112, 205, 1001,
            106, 1001, 107, 1001,
            106, 1002
    };

    /**
     * Slots 22 and 23 both start with 8 and 205; slot 22 has two runs and slot 23 has three.
     */
    short[] sequenceAtSlot22 = new short[] {
            8, 107, 205, 1001,
            106, 1002
    };

    short[] sequenceAtSlot23 = new short[] {
            8, 100, 205, 1001,
            104, 1001, 111, 1002
    };

    /**
     * Four runs of three values, with 10 or 16 first, 108 or 109 second and 214 to 216 third; the
     * last run has no 1001 and goes on into 1007, 5 and 3 before 1002. Wherever 1007 or 1014
     * appears in these sequences, it is followed by two more values.
     */
    short[] sequenceAtSlot0 = new short[] {
            10, 108, 216, 1001,
            10, 109, 215, 1001,
            16, 109, 214, 1001,
            16, 108, 215, 1007,
            5, 3, 1002
    };

    /**
     * Follows slot 0's shape: its runs are led by 12 and 17 instead of 10 and 16, use 106 and 110
     * with 205 to 207, and put -1 instead of 5 after 1007.
     */
    short[] sequenceAtSlot1 = new short[] {
            12, 106, 205, 1001,
            12, 110, 206, 1001,
            17, 110, 207, 1001,
            17, 106, 206, 1007,
            -1, 3, 1002
    };

    /**
     * Four runs led by 32, 33, 34 and 5, each ending in 1008 and 11.
     */
    short[] sequenceAtSlot3 = new short[] {
            32, 102, 203, 1008,
            11, 1001, 33, 101,
            201, 1008, 11, 1001,
            34, 102, 203, 1008,
            11, 1001, 5, 102,
            204, 1008, 11, 1002
    };

    /**
     * Slot 3 with its first and third runs swapped, so 34 comes before 32, and with each 11 after
     * 1008 turned into -11.
     */
    short[] sequenceAtSlot2 = new short[] {
            34, 102, 203, 1008,
            -11, 1001, 33, 101,
            201, 1008, -11, 1001,
            32, 102, 203, 1008,
            -11, 1001, 5, 102,
            204, 1008, -11, 1002
    };

    /**
     * Two runs, led by 13 and 14, whose 108/216 and 109/215 values match slot 0's first two runs.
     */
    short[] sequenceAtSlot4 = new short[] {
            13, 108, 216, 1001,
            14, 109, 215, 1002
    };

    /**
     * A single run of four values, ending in 1003 instead of 1002.
     */
    short[] sequenceAtSlot5 = new short[] {
            15, 104, 214, 1003
    };

    /**
     * Runs between 1001 marks are mostly 1008 or 1009 followed by 1 or -1; 18 and 35 stand alone
     * as runs of their own.
     */
    short[] sequenceAtSlot6 = new short[] {
            18, 1001, 1008, -1,
            1001, 1009, 1, 1001,
            1008, 1, 1001, 35,
            1001, 1008, 1, 1001,
            1009, -1, 1001, 1008,
            -1, 1001, 1002
    };

    /**
     * Six values; the Alt table uses sequenceAtSlot7Alt in this slot, which has eight values and
     * shares only 1001, 1009 and 1003 with this one.
     */
    short[] sequenceAtSlot7 = new short[] {
            20, 1001, 21, 1009,
            10, 1003
    };

    short[] sequenceAtSlot7Alt = new short[] {
            23, 1009, 15, 1001,
            22, 1009, 0, 1003
    };

    /**
     * Four pairs, each a value from 25 to 28 and one from 102 to 113; no value here is 1000 or
     * more, unlike every other sequence.
     */
    short[] sequenceAtSlot47 = new short[] {
            25, 113, 26, 112,
            27, 102, 28, 111
    };

    /**
     * Past its two opening runs, each 1012 and each 1013 is followed by one signed value, such as
     * 1013 and then -45; it ends in 1003.
     */
    short[] sequenceAtSlot8 = new short[] {
            3, 102, 204, 1001,
            19, 111, 209, 1001,
            20, 1010, 218, 1012,
            24, 1013, -45, 1001,
            21, 214, 1012, -6,
            1013, -25, 1001, 1009,
            8, 212, 1012, -6,
            1013, -14, 1001, 22,
            1009, -8, 211, 1012,
            -6, 1013, -7, 1001,
            23, 210, 1012, -3,
            1001, 1018, 209, 1012,
            -3, 1013, 7, 1001,
            24, 205, 1013, 14,
            1001, 202, 1013, 25,
            1001, 204, 1013, 45,
            1001, 1013, 9, 1001,
            1013, -14, 1001, 1013,
            7, 1001, 1013, -2,
            1001, 1003
    };

    /**
     * Equal to slot 8 except that its two 1009 values are followed by 5 and -5 instead of 8 and
     * -8, and 5, 103 comes before the final 1013, -2 run.
     */
    short[] sequenceAtSlot8Alt = new short[] {
            3, 102, 204, 1001,
            19, 111, 209, 1001,
            20, 1010, 218, 1012,
            24, 1013, -45, 1001,
            21, 214, 1012, -6,
            1013, -25, 1001, 1009,
            5, 212, 1012, -6,
            1013, -14, 1001, 22,
            1009, -5, 211, 1012,
            -6, 1013, -7, 1001,
            23, 210, 1012, -3,
            1001, 1018, 209, 1012,
            -3, 1013, 7, 1001,
            24, 205, 1013, 14,
            1001, 202, 1013, 25,
            1001, 204, 1013, 45,
            1001, 1013, 9, 1001,
            1013, -14, 1001, 1013,
            7, 1001, 5, 103,
            1013, -2, 1001, 1003
    };

    /**
     * Starts with 1011 and puts 1010 after its first run; after 1015, each run is a value from 208
     * to 211, then 1012 with 7, then 1013 with a value rising from -15 through 0, 15, 30, 45, 60
     * and 90 to 120.
     */
    short[] sequenceAtSlot9 = new short[] {
            1011, 3, 102, 204,
            1001, 1010, 9, 109,
            217, 1012, 22, 1013,
            8, 1001, 10, 109,
            213, 1012, 3, 1013,
            -27, 1001, 16, 109,
            212, 1012, -11, 1013,
            -30, 1001, 16, 109,
            210, 1012, -60, 1013,
            -20, 1001, 16, 109,
            206, 1012, -28, 1013,
            45, 1001, 10, 109,
            208, 1012, 0, 1013,
            -13, 1001, 7, 113,
            210, 1012, 64, 1013,
            -13, 1001, 12, 106,
            213, 1012, 68, 1013,
            98, 1001, 17, 106,
            212, 1012, 0, 1013,
            -28, 1001, 1015, 211,
            1012, 7, 1013, -15,
            1001, 210, 1012, 7,
            1013, 0, 1001, 209,
            1012, 7, 1013, 15,
            1001, 208, 1012, 7,
            1013, 30, 1001, 208,
            1012, 7, 1013, 45,
            1001, 208, 1012, 7,
            1013, 60, 1001, 208,
            1012, 7, 1013, 90,
            1001, 208, 1012, 7,
            1013, 120, 1001, 1003
    };

    /**
     * Holds 1011 twice and 1010 twice; from its second 1010 on, it repeats slot 42 value for
     * value, except the last 1013 value: -40 here against -28.
     */
    short[] sequenceAtSlot41 = new short[] {
            1011, 19, 111, 209,
            1001, 1010, 1012, -14,
            210, 1001, 1012, -3,
            1013, -6, 1001, 1012,
            -3, 1013, -6, 1001,
            1011, 3, 102, 204,
            1001, 1010, 9, 109,
            201, 1013, -14, 1001,
            10, 114, 1014, -16,
            -90, 200, 1013, -40,
            1006, 1003
    };

    short[] sequenceAtSlot42 = new short[] {
            1010, 9, 109, 201,
            1013, -14, 1001, 10,
            114, 1014, -16, -90,
            200, 1013, -28, 1006,
            1003
    };

    /**
     * Its first 38 values match slot 44: 1011, 10, then 1014, -16 and -90, then seven 1007 runs
     * holding 0 and a value rising by 40, from -280 to -40. Its last value is 1001.
     */
    short[] sequenceAtSlot43 = new short[] {
            1011, 10, 1014, -16,
            -90, 114, 201, 1007,
            0, -280, 1001, 202,
            1007, 0, -240, 1001,
            1007, 0, -200, 1001,
            203, 1007, 0, -160,
            1001, 1007, 0, -120,
            1001, 204, 1007, 0,
            -80, 1001, 1007, 0,
            -40, 1001, 7, 112,
            1014, 0, 0, 205,
            1007, 0, 0, 1001,
            8, 106, 1001, 1006,
            30, 106, 204, 1001,
            31, 106, 1001, 1009,
            -8, 1001, 1009, 8,
            1001, 4, 103, 1001
    };

    /**
     * After the shared 38-value opening and a 1010 run come nine runs, each a value from 218 down
     * to 210, then 1012 with -8, then 1013 with a value rising from -25 to 140.
     */
    short[] sequenceAtSlot44 = new short[] {
            1011, 10, 1014, -16,
            -90, 114, 201, 1007,
            0, -280, 1001, 202,
            1007, 0, -240, 1001,
            1007, 0, -200, 1001,
            203, 1007, 0, -160,
            1001, 1007, 0, -120,
            1001, 204, 1007, 0,
            -80, 1001, 1007, 0,
            -40, 1001, 32, 112,
            1014, 22, -62, 200,
            1007, 0, 0, 1001,
            1010, 1012, -8, 1013,
            25, 1001, 23, 1014,
            0, 0, 1006, 218,
            1012, -8, 1013, -25,
            1001, 217, 1012, -8,
            1013, -12, 1001, 216,
            1012, -8, 1013, 0,
            1001, 215, 1012, -8,
            1013, 12, 1001, 214,
            1012, -8, 1013, 26,
            1001, 213, 1012, -8,
            1013, 45, 1001, 212,
            1012, -8, 1013, 70,
            1001, 211, 1012, -8,
            1013, 100, 1001, 210,
            1012, -8, 1013, 140,
            1001, 1003
    };

    /**
     * Differs from slot 44 in three places: the opening lists 204 down to 201 instead of 201 up to
     * 204, it has 7, 108 instead of 32, 112, and it has 8, 104 instead of 23 before the 1014, 0,
     * 0, 1006 run. The later 2xx/1012/1013 run is unchanged.
     */
    short[] sequenceAtSlot44Alt = new short[] {
            1011, 10, 1014, -16,
            -90, 114, 204, 1007,
            0, -280, 1001, 203,
            1007, 0, -240, 1001,
            1007, 0, -200, 1001,
            202, 1007, 0, -160,
            1001, 1007, 0, -120,
            1001, 201, 1007, 0,
            -80, 1001, 1007, 0,
            -40, 1001, 7, 108,
            1014, 22, -62, 200,
            1007, 0, 0, 1001,
            1010, 1012, -8, 1013,
            25, 1001, 8, 104,
            1014, 0, 0, 1006,
            218, 1012, -8, 1013,
            -25, 1001, 217, 1012,
            -8, 1013, -12, 1001,
            216, 1012, -8, 1013,
            0, 1001, 215, 1012,
            -8, 1013, 12, 1001,
            214, 1012, -8, 1013,
            26, 1001, 213, 1012,
            -8, 1013, 45, 1001,
            212, 1012, -8, 1013,
            70, 1001, 211, 1012,
            -8, 1013, 100, 1001,
            210, 1012, -8, 1013,
            140, 1001, 1003
    };

    /**
     * Holds seven 1007 runs whose first value falls by 25 from 175 to 25, while the second goes
     * -8, -27, -40, -53, -53, -40, -27; like slot 43, it ends in 1001.
     */
    short[] sequenceAtSlot45 = new short[] {
            1011, 9, 113, 1014,
            20, -70, 201, 1007,
            175, -8, 1001, 201,
            1007, 150, -27, 1001,
            201, 1007, 125, -40,
            1001, 201, 1007, 100,
            -53, 1001, 202, 1007,
            75, -53, 1001, 203,
            1007, 50, -40, 1001,
            11, 111, 1014, 24,
            -44, 204, 1007, 25,
            -27, 1001, 7, 112,
            1014, 0, 0, 205,
            1007, 0, 0, 1001
    };

    /**
     * Like slot 14 it starts with 9, 100 and 204, but it continues with runs of 107 and 105 and
     * ends in 1003.
     */
    short[] sequenceAtSlot46 = new short[] {
            9, 100, 204, 1001,
            107, 1001, 105, 1003
    };

    /**
     * Slots 30 to 40 share the six-value shape x, 2xx, 1xx, 1001, 1xx, 1002, placing the 2xx value
     * second where slots 10, 11, 12, 14 and 16 place it third; slots 30 and 31 differ only in 214
     * against 215.
     */
    short[] sequenceAtSlot30 = new short[] {
            16, 214, 108, 1001,
            109, 1002
    };

    short[] sequenceAtSlot31 = new short[] {
            16, 215, 108, 1001,
            109, 1002
    };

    /**
     * Slots 32 to 34 lead with 10 and use 216 to 218; slot 35 leads with 29 and uses 200.
     */
    short[] sequenceAtSlot32 = new short[] {
            10, 216, 108, 1001,
            109, 1002
    };

    short[] sequenceAtSlot33 = new short[] {
            10, 217, 108, 1001,
            109, 1002
    };

    short[] sequenceAtSlot34 = new short[] {
            10, 218, 108, 1001,
            109, 1002
    };

    short[] sequenceAtSlot35 = new short[] {
            29, 200, 108, 1001,
            109, 1002
    };

    /**
     * Slots 36 and 37 use 100 and 101 with 201 and 202; slots 38 to 40 use 103 and 104 with 203 to
     * 205.
     */
    short[] sequenceAtSlot36 = new short[] {
            5, 201, 100, 1001,
            101, 1002
    };

    short[] sequenceAtSlot37 = new short[] {
            5, 202, 100, 1001,
            101, 1002
    };

    short[] sequenceAtSlot38 = new short[] {
            12, 203, 103, 1001,
            104, 1002
    };

    short[] sequenceAtSlot39 = new short[] {
            12, 204, 103, 1001,
            104, 1002
    };

    short[] sequenceAtSlot40 = new short[] {
            17, 205, 103, 1001,
            104, 1002
    };

    // The alternate table differs from the main one only at slots 7, 8 and 44.
    short[][] sequenceTableMain = new short[][] {
            sequenceAtSlot0, sequenceAtSlot1, sequenceAtSlot2, sequenceAtSlot3, sequenceAtSlot4, sequenceAtSlot5, sequenceAtSlot6, sequenceAtSlot7, sequenceAtSlot8, sequenceAtSlot9, sequenceAtSlot10, sequenceAtSlot11, sequenceAtSlot12,
            sequenceAtSlot13, sequenceAtSlot14, sequenceAtSlot15, sequenceAtSlot16, sequenceAtSlot17, sequenceAtSlot18, sequenceAtSlot19, sequenceAtSlot20, sequenceAtSlot21, sequenceAtSlot22, sequenceAtSlot23,
            sequenceAtSlot24, sequenceAtSlot25, sequenceAtSlot26, sequenceAtSlot27, sequenceAtSlot28, sequenceAtSlot29, sequenceAtSlot30, sequenceAtSlot31, sequenceAtSlot32, sequenceAtSlot33,
            sequenceAtSlot34, sequenceAtSlot35, sequenceAtSlot36, sequenceAtSlot37, sequenceAtSlot38, sequenceAtSlot39, sequenceAtSlot40, sequenceAtSlot41, sequenceAtSlot42, sequenceAtSlot43,
            sequenceAtSlot44, sequenceAtSlot45, sequenceAtSlot46, sequenceAtSlot47
    };

    /**
     * Holds 48 entries, like the main table, with each index equal to the slot number in the array
     * name: index 8 gives sequenceAtSlot8Alt here and sequenceAtSlot8 there. The other 45 entries
     * are the very same array objects as in the main table, so a write into one changes what both
     * tables return.
     */
    short[][] sequenceTableAlt = new short[][] {
            sequenceAtSlot0, sequenceAtSlot1, sequenceAtSlot2, sequenceAtSlot3, sequenceAtSlot4, sequenceAtSlot5, sequenceAtSlot6, sequenceAtSlot7Alt, sequenceAtSlot8Alt, sequenceAtSlot9,
            sequenceAtSlot10, sequenceAtSlot11, sequenceAtSlot12, sequenceAtSlot13, sequenceAtSlot14, sequenceAtSlot15, sequenceAtSlot16, sequenceAtSlot17, sequenceAtSlot18, sequenceAtSlot19,
            sequenceAtSlot20, sequenceAtSlot21, sequenceAtSlot22, sequenceAtSlot23, sequenceAtSlot24, sequenceAtSlot25, sequenceAtSlot26, sequenceAtSlot27, sequenceAtSlot28, sequenceAtSlot29,
            sequenceAtSlot30, sequenceAtSlot31, sequenceAtSlot32, sequenceAtSlot33, sequenceAtSlot34, sequenceAtSlot35, sequenceAtSlot36, sequenceAtSlot37, sequenceAtSlot38, sequenceAtSlot39,
            sequenceAtSlot40, sequenceAtSlot41, sequenceAtSlot42, sequenceAtSlot43, sequenceAtSlot44Alt, sequenceAtSlot45, sequenceAtSlot46, sequenceAtSlot47
    };

    /**
     * Ten ints that alternate between a negative value and a value from 10 to 13: -2 comes before
     * 10, 11, 12 and 11, and -4 before 13.
     */
    int[] indexPairs = new int[] {
            -2, 10, -2, 11, -2,
            12, -2, 11, -4, 13
    };

    /**
     * Fourteen ints in which 22, 23 occurs three times: the first two times it is followed by -4
     * and then 24 or 25, and the third time by 26, 27, 26, 28.
     */
    int[] indexSequences = new int[] {
            22, 23, -4, 24, 22,
            23, -4, 25, 22, 23,
            26, 27, 26, 28
    };

    /**
     * Ten ints in two halves of five, 14, 15, -3, 18, 19 and 16, 17, -3, 20, 21, each with -3 in
     * the middle.
     */
    int[] indexSequencesAlt = new int[] {
            14, 15, -3, 18, 19,
            16, 17, -3, 20, 21
    };

}
