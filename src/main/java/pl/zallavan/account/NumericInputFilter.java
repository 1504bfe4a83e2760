/*
 * Input filter that accepts or rejects each inserted chunk as a whole, never part of it.
 */
package pl.zallavan.account;

import android.text.InputFilter;
import android.text.Spanned;

// Rejects any input containing characters other than digits and '-'.
final class NumericInputFilter implements InputFilter {
   final UserDataFragment owner;

   NumericInputFilter(UserDataFragment fragment) {
      this.owner = fragment;
   }

   @Override
   public final CharSequence filter(CharSequence charSequence, int start, int end, Spanned spanned, int destStart, int destEnd) {
      byte invalid = -1;
      int index = start;

      while(index < end) {
         if (!Character.isDigit(charSequence.charAt(index)) && charSequence.charAt(index) != 45) {
            // The index doubles as a sentinel: -1 ends the loop and marks the chunk as rejected.
            // 45 is the character code of '-'.
            index = invalid;
            break;
         }

         ++index;
      }

      String result;
      // Returning "" drops the whole insertion, while null keeps the source as typed. Pasting
      // "12a" fails at 'a', so nothing is inserted.
      if (index == -1) {
         result = "";
      } else {
         result = null;
      }

      return result;
   }
}
