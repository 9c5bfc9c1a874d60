/*
 * Maps numeric error codes to fixed message strings. Each code constant is one more than the one
 * before, so the codes run from 0 upward. The table is sized to one past the last code, and the
 * constructor fills one slot per code. A lookup returns the matching message, or an empty string
 * when the code falls outside the table.
 */
package JavaCore;

public class StringTable {

        public static final int kNoError = 0;
        /**
         * Each code is the previous one plus one, so the codes are consecutive array indexes
         * starting at 0. Inserting a code in the middle shifts every later value.
         */
        public static final int kNoThreadID = kNoError + 1;
        public static final int kINoState = kNoThreadID + 1;
        public static final int kNoThreadStart = kINoState + 1;
        public static final int kINoSleep = kNoThreadStart + 1;
        public static final int kINoOpCode = kINoSleep + 1;
        public static final int kINoInvokeOpCode = kINoOpCode + 1;
        public static final int kNoClassLoader = kINoInvokeOpCode + 1;
        public static final int kNoClassFound = kNoClassLoader + 1;
        public static final int kNoObjInst = kNoClassFound + 1;
        public static final int kNoConstruct = kNoObjInst + 1;
        public static final int kNoInvokeConstruct = kNoConstruct + 1;
        public static final int kNoObject = kNoInvokeConstruct + 1;
        public static final int kNoMethod = kNoObject + 1;
        public static final int kNoInvokeMethod = kNoMethod + 1;
        public static final int kINoThread = kNoInvokeMethod + 1;
        public static final int kISleepInt = kINoThread + 1;
        public static final int kITermFail = kISleepInt + 1;
	String mTable [];
        /**
         * One past the last code (kITermFail is 17, so this is 18), which is the number of table
         * slots. It must stay based on the last code so that a newly appended code gets a slot.
         */
        long mMaxValue = kITermFail + 1;


        StringTable() {
            mTable = new String [(int) mMaxValue];

            mTable [kNoError] = "No Error Occurred";
            mTable [kNoThreadID]  = "could not find threadID.";
            mTable [kINoState]  = "internal error - could not get state object for thread.";
            mTable [kNoThreadStart]  = "Thread has not started.";
            mTable [kINoSleep]  = "internal error - could not sleep.";
            mTable [kINoOpCode]  = "internal error - Failed to find opCode method.";
            mTable [kINoInvokeOpCode]  = "internal error - Failed to invoke opCode method.";
            mTable [kNoClassLoader]  = "Could not create class loader.";
            mTable [kNoClassFound]  = "Could not load specified class.";
            mTable [kNoObjInst]  = "Could not create object instance.";
            mTable [kNoConstruct]  = "Failed to get constructor.";
            mTable [kNoInvokeConstruct]  = "Failed to call constructor.";
            mTable [kNoObject]  = "Could not find object for ObjectID.";
            mTable [kNoMethod]  = "Could not find specified method name.";
            mTable [kNoInvokeMethod]  = "Could not invoke specified method.";
            mTable [kINoThread]  = "No Thread available to execute opcode.";
            mTable [kISleepInt]  = "Sleep Interrupted!!";
            mTable [kITermFail]  = "Could not terminate thread";

        }

        /**
         * A pID from 0 up to mMaxValue minus one returns its message; anything else returns an
         * empty string. For example, 17 gives the thread-termination message and 18 gives an empty
         * string.
         */
        public String getResourceString (long pID) {
            String retval = "";

            if (0 > pID) return retval;

            if (mMaxValue > pID) {
                retval = mTable [(int)pID];
            }

            return retval;
        }
}
