/*
 * Folds a string into a non-negative int below 9999991, shifting five bits per char and adding the
 * char's offset from 'a'.
 */
package cn.taldevan.rma.global;

public class HashTools {

    public static int toHash(String sv) {
        char[] s = sv.toCharArray();
        int h = 0;
        int prime = 9999991;

        for (int i = 0; i < s.length; i++) {
            h = ((h << 5) + (s[i] - 'a' + 1)) % prime;
        }

        return Math.abs(h);
    }

}
