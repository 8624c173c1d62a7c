/*
 * Turns a stored form-field value into display text, using a field description map with
 * "elementType", "elementName" and "items". getText chooses the case by elementType. Null or blank
 * values and attachment fields give fixed text. Choice fields go through getFormText, which parses
 * the "items" JSON into maps and swaps each matching "itemValue" for its "itemText". Other types
 * print the value as it is.
 */
package com.evmeto.util;

import com.evmeto.util.json.JsonUtil;

import java.util.List;
import java.util.Map;

import org.apache.commons.lang3.StringUtils;

public class FormElementUtil {
    private static String getFormText(String items,String elementName,Object value) throws Exception {
        StringBuffer sb = new StringBuffer();
        List<Map<String, Object>> item = JsonUtil.jsonStringToList(items);
        // A List or String[] adds one text for each matching item per value, each followed by a
        // space. With items 1→Red and 2→Blue, the values ["2","1"] give "Blue Red ".
        if(value instanceof List){
            List<String> valueList = (List<String>)value;
            for(int j=0;j<valueList.size();j++){
                String v = valueList.get(j);
                for(int y=0;y<item.size();y++){
                    Map<String, Object> valueMap = item.get(y);
                    if(valueMap.get("itemValue").equals(v)){
                        sb.append(valueMap.get("itemText")).append(" ");
                    }
                }
            }
        }else if(value instanceof String[]){
            String[] valueList = (String[])value;
            for(int j=0;j<valueList.length;j++){
                String v = valueList[j];
                for(int y=0;y<item.size();y++){
                    Map<String, Object> valueMap = item.get(y);
                    if(valueMap.get("itemValue").equals(v)){
                        sb.append(valueMap.get("itemText")).append(" ");
                    }
                }
            }
        }else{
            // A single value stops at the first item with an equal itemValue. The equals test also
            // compares types, so a value whose class differs from the parsed itemValue's finds
            // nothing.
            for(int y=0;y<item.size();y++){
                Map<String, Object> valueMap = item.get(y);
                if(valueMap.get("itemValue").equals(value)){
                    sb.append(valueMap.get("itemText")).append(" ");
                    break;
                }
            }
        }
        // If nothing matches, the result is an empty string.
        return sb.toString();
    }
    public static String getText(Map element,Object value) throws Exception {
        String elementType = (String) (element.get("elementType"));
        String elementName = (String) (element.get("elementName"));
        String items = (String) (element.get("items"));
        // Null is checked before any type test, so an attachment field with no value still reports
        // the change text instead of "空".
        if(value==null){
            if("Field:AttachmentField".equals(elementType)){
                return "附件内容变更"; 
            }else{
                return "空";
            }
        }
        // Only String values are tested for blankness, and whitespace-only text counts as blank.
        // An empty List or array is not caught here.
        if(value instanceof String && StringUtils.isBlank((String)value)){
            if("Field:AttachmentField".equals(elementType)){
                return "附件内容变更";
            } else{
                return "空"; 
            }
        }
        if(null!=elementType){
            if("Field:RadioField".equals(elementType)){
                return getFormText(items, elementName, value);
            }
            if("Field:RadioImageField".equals(elementType)){
                return getFormText(items, elementName, value);
            }
            if("Field:LabelRadioField".equals(elementType)){
                return getFormText(items, elementName, value);
            }
            if("Field:CheckBoxField".equals(elementType)){
                return getFormText(items, elementName, value);
            }
            if("Field:LabelCheckBoxField".equals(elementType)){
                return getFormText(items, elementName, value);
            }
            if("Field:CheckBoxImageField".equals(elementType)){
                return getFormText(items, elementName, value);
            }
            if("Field:DropDownField".equals(elementType)){
                return getFormText(items, elementName, value);
            }
            // Item fields display nothing, even when they hold a value.
            if("Field:ItemField".equals(elementType)){
                return "";
            }
            if("Field:AttachmentField".equals(elementType)){
                return "附件内容变更";
            }
            if("Field:LbsField".equals(elementType)){
                return value+"";
            }
            if("Field:NumberField".equals(elementType)){
                return value+"";
            }
            // Any other type, including LbsField and NumberField, uses the value's string form;
            // for example, 12.5 gives "12.5".
            return value +"";
        }
        // A map with no elementType gives an empty string for any non-blank value.
        return "";
    }
}
