package com.mellario.pay.opplugin.v2005.common.gson.stream;

/**
 * Caches strings built from char ranges so repeated equal text can return one shared instance.
 * Each bucket holds one string, and a miss replaces it. Not synchronized.
 */
final class StringPool {

    /**
     * The size must stay a power of two, because the bucket index masks the hash with length minus
     * one.
     */
    private final String[] pool = new String[1 << 9]; // Must be a power of 2

    public final String get(char[] buffer, int start, int length) {
        // compute the string hash of the given range
        int hashCode = 0;
        // Same polynomial as String.hashCode, so "ab" gives 97*31+98 = 3105.
        for (int i = start; i < start + length; i++) {
            hashCode = (hashCode * 31) + buffer[i];
        }

        // Spread bits
        hashCode ^= (hashCode >>> 20) ^ (hashCode >>> 12);
        // Mixes the high bits down, because the mask keeps only the low 9 bits.
        hashCode ^= (hashCode >>> 7)  ^ (hashCode >>> 4);

        // find the bucket index using bit tricks to extract the lowest N bits.
        // this requires pools to have a size that's a power of 2.
        int index = hashCode & (pool.length - 1);

        String pooled = pool[index];

        // A length mismatch is a sure miss and skips the char compare. A zero length never matches
        // null, so it creates and stores an empty string.
        if (pooled == null || pooled.length() != length) {
            // the bucket is empty or contains the wrong string
            pooled = new String(buffer, start, length);
            pool[index] = pooled;
            return pooled;
        }

        // look for an exact match
        for (int i = 0; i < length; i++) {
            // The first differing char evicts the old entry for the new string.
            if (pooled.charAt(i) != buffer[start + i]) {
                pooled = new String(buffer, start, length);
                pool[index] = pooled;
                return pooled;
            }
        }

        return pooled;
    }
}
