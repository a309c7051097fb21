/*
 * Stores strings as paths of one-character keys, one child map per node; push lays down a path and
 * find walks the input along the stored paths.
 */
package com.quatenix.pay.util.cardvalidator;

import java.util.HashMap;
import java.util.Map;

class Trie {

    private Map<String, Trie> tries;

    Trie() {
        this.tries = new HashMap<String, Trie>();
    }

    private void append(String value) {
        tries.put(value, new Trie());
    }

    void push(String value) {
      Trie currentTrie = this;
      for (int i = 0; i < value.length(); i++) {
        String valueItem = String.valueOf(value.charAt(i));
        // Existing children are reused, so values sharing a prefix share nodes.
        if (currentTrie.tries.get(valueItem) == null) {
            currentTrie.append(valueItem);
        }
        currentTrie = currentTrie.tries.get(valueItem);
      }
    }

    Boolean find(String value) {
        Trie currentTrie = this;
        for (int i = 0; i < value.length(); i++) {
            String valueItem = String.valueOf(value.charAt(i));
            Trie triesChild = currentTrie.tries.get(valueItem);
            if (triesChild == null) {
                return false;
            }
            // A child with no children ends a stored path, so longer input matches: with "34"
            // stored, "341234" returns true at the '4'.
            if (triesChild.tries.size() == 0) {
                return true;
            }
            currentTrie = triesChild;
        }
        // Input used up without a miss also matches, e.g. "" or "3" against a stored "34".
        return true;
    }

}
