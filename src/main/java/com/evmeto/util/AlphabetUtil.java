/*
 * Builds the list for a letter picker: 26 maps holding the Character 'a' to 'z' under "key", then
 * one map whose "key" is the String "all". The map whose letter equals checkChar's first character
 * is also flagged "checked".
 */
package com.evmeto.util;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class AlphabetUtil {
    
    public static List<Map> getAlphabetList(String checkChar){
        List<Map> alphaList = new ArrayList<Map>();
        for(int i=97;i<123;i++){
            char letter = (char) i;
            Map alphaMap = new HashMap(); 
            if(null!=checkChar&&!"".equals(checkChar)&&!"all".equals(checkChar)){
                // The comparison is by char code, so "c" (99) flags the third map and "C" (67)
                // flags nothing.
                int checknum = checkChar.charAt(0);
                if(i==checknum){
                    alphaMap.put("checked", "checked");
                }
            }
            alphaMap.put("key", letter);
            alphaList.add(alphaMap);
        }
        Map alphaMap = new HashMap(); 
        alphaMap.put("key", "all");
        alphaList.add(alphaMap);
        return alphaList;
    }
}
