package com.garlavo.media.control.assist;

import java.util.HashMap;
import java.util.Map;

/**
 * Hands out one bit per flag, optionally under a name that tag expressions can use.
 */
public class FlagsManager {

    private int mNextBit;
    private final Map<String, Integer> mNamedFlags = new HashMap<String, Integer>();

    public synchronized int next() {
        if (mNextBit >= Integer.SIZE) {
            throw new IllegalStateException("No more than " + Integer.SIZE + " flags.");
        }
        return 1 << mNextBit++;
    }

    public synchronized int next(String name) {
        int flag = next();
        mNamedFlags.put(name, flag);
        return flag;
    }

    /**
     * 0 for a name no flag was given.
     */
    public synchronized int get(String name) {
        Integer flag = mNamedFlags.get(name);
        return flag != null ? flag : 0;
    }

    /**
     * A flag expression bound to flag bits: it matches when any of its terms has all its flags
     * set and all its negated flags clear. A term naming an unknown flag never matches, while an
     * unknown negated flag counts as clear.
     */
    public static class FlagsPair {

        private final int[] mRequired;
        private final int[] mForbidden;
        private final boolean[] mPossible;
        private final int mMask;

        public FlagsPair(FlagsManager manager, TagsParser.TagsValue value) {
            String[][] terms = value.getTerms();
            mRequired = new int[terms.length];
            mForbidden = new int[terms.length];
            mPossible = new boolean[terms.length];
            int mask = 0;
            for (int i = 0; i < terms.length; i++) {
                mPossible[i] = true;
                for (String factor : terms[i]) {
                    boolean negated = factor.startsWith("!");
                    int flag = manager.get(negated ? factor.substring(1) : factor);
                    if (negated) {
                        mForbidden[i] |= flag;
                    } else if (flag == 0) {
                        mPossible[i] = false;
                    } else {
                        mRequired[i] |= flag;
                    }
                }
                mask |= mRequired[i] | mForbidden[i];
            }
            mMask = mask;
        }

        /**
         * True when any flag this expression reads is among the changed bits.
         */
        public boolean changed(int diff) {
            return (mMask & diff) != 0;
        }

        public boolean matches(int flags) {
            for (int i = 0; i < mRequired.length; i++) {
                if (mPossible[i] && (flags & mRequired[i]) == mRequired[i] && (flags & mForbidden[i]) == 0) {
                    return true;
                }
            }
            return false;
        }
    }
}
