/*
 * Checks an 11-digit identifier against its final check digit, and lets through any value that
 * begins with two letters.
 */
package hr.galtato.fiskalna.helpers;

public class OIBHelper {
    public static boolean isOIBValid(String oib) {
        //identifiers starting with two letters are accepted without checking
        if(oib.length() >= 2 && Character.isLetter(oib.charAt(0)) && Character.isLetter(oib.charAt(1))) return true;

        if(oib.length() != 11)
            return false;

        try {
            Long.parseLong(oib);
        }
        catch (NumberFormatException nfe)
        {
            return false;
        }

        // Each of the first ten digits updates a running control value with a mod 10 step, then a
        // mod 11 step; for a first digit 0, (0+10)%10 is 0, which becomes 10, and 20%11 gives 9.
        int controlNumber = 10;
        for(int i = 0; i < 10; ++i)
        {
            int operandTwo = Integer.parseInt(oib.substring(i, i+1));
            int sum = (operandTwo + controlNumber) % 10;
            if (sum == 0)
                 sum = 10;
            controlNumber = (sum * 2) % 11;
        }
        int K = 11 - controlNumber;
        if(K == 10)
            K = 0;

        return K == Integer.parseInt(oib.substring(10, 11));
    }
}
