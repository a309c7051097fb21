package com.quatenix.pay.util.cardvalidator;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

class Range {

    private static Pattern PATTERN_RANGE = Pattern.compile("^(\\d+)-(\\d+)$");
    private static Pattern PATTERN_SINGLE = Pattern.compile("^\\d+$");

    private Trie trie;

    Range(Trie trie) {
        this.trie = trie;
    }

    /**
     * Build range using string with format "\d(,|-)\d"
     * @param ranges
     * @return range built from the given string; malformed items are skipped
     */
    static Range rangeWithString(String ranges) {
        // Spaces go before the split, so "50, 56-69" yields "50" and "56-69".
        String cleanRanges = ranges.replaceAll(" ", "");
        String[] rangeList = cleanRanges.split(",");
        Trie trie = new Trie();
        for (String rangeItem : rangeList) {
          Matcher result = PATTERN_RANGE.matcher(rangeItem);
          if (result.matches() && result.groupCount() == 2) {
            String firstGroupString = result.group(1);
            String secondGroupString = result.group(2);
            // Ends with different digit counts are skipped. Reversed ends are swapped, and every
            // integer in between is pushed: "2221-2720" adds 500 prefixes.
            if (firstGroupString.length() != secondGroupString.length()) continue;
            Integer firstGroup = Integer.valueOf(firstGroupString);
            Integer secondGroup = Integer.valueOf(secondGroupString);
            Integer startRange = 0;
            Integer endRange = 0;
            if (firstGroup <= secondGroup) {
                startRange = firstGroup;
                endRange = secondGroup;
            }
            else {
                startRange = secondGroup;
                endRange = firstGroup;
            }
            for (int i = startRange; i <= endRange; i++) {
              // String.valueOf drops leading zeros, so "01-05" pushes "1" to "5".
              trie.push(String.valueOf(i));
            }
          }
          else if (PATTERN_SINGLE.matcher(rangeItem).matches()) {
              trie.push(rangeItem);
          }
        }
        return new Range(trie);
    }

    /**
     *
     * @param number
     * @return true if match, falso de lo contrario
     */
    Boolean match(String number) {
      // It can be any number (then it puts ""), then it will return true
      return trie.find(number);
    }

}
