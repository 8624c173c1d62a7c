/*
 * Tests FormElementUtil.getText, which turns a form element's stored value into display text. Each
 * element is a map holding its type, its name and a JSON list of value/text pairs.
 */
package com.evmeto.util;

import static org.junit.Assert.assertEquals;

import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;

import org.junit.Test;

public class FormElementUtilTest {
    /**
     * The third item's itemText is a JSON number, and the expected "5 " shows that non-string
     * texts are printed as well.
     */
    private static final String ITEMS = "[{\"itemValue\":\"1\",\"itemText\":\"男\"},{\"itemValue\":\"2\",\"itemText\":\"女\"},"
            + "{\"itemValue\":\"3\",\"itemText\":5}]";

    private static Map<String, Object> element(String type) {
        Map<String, Object> element = new HashMap<String, Object>();
        element.put("elementType", type);
        element.put("elementName", "sex");
        element.put("items", ITEMS);
        return element;
    }

    @Test
    public void choiceFieldsGiveTheTextsOfTheirItems() throws Exception {
        // Choice fields map each selected itemValue to its itemText and add a space after each
        // one; the value may be a List, a String array or a single String.
        assertEquals("男 女 ", FormElementUtil.getText(element("Field:CheckBoxField"), Arrays.asList("1", "2")));
        assertEquals("女 ", FormElementUtil.getText(element("Field:LabelCheckBoxField"), new String[] {"2"}));
        assertEquals("男 ", FormElementUtil.getText(element("Field:RadioField"), "1"));
        assertEquals("5 ", FormElementUtil.getText(element("Field:DropDownField"), "3"));
        assertEquals("男 5 ", FormElementUtil.getText(element("Field:CheckBoxImageField"), Arrays.asList("1", "3")));
    }

    @Test
    public void emptyValuesAndOtherFieldTypes() throws Exception {
        // Null or blank values give "空", and attachment fields give "附件内容变更" for both null and a
        // file name. A null element type gives an empty string, and other types print the value
        // itself, so 12 becomes "12".
        assertEquals("空", FormElementUtil.getText(element("Field:RadioField"), null));
        assertEquals("空", FormElementUtil.getText(element("Field:NumberField"), "  "));
        assertEquals("附件内容变更", FormElementUtil.getText(element("Field:AttachmentField"), null));
        assertEquals("附件内容变更", FormElementUtil.getText(element("Field:AttachmentField"), "a.doc"));
        assertEquals("12", FormElementUtil.getText(element("Field:NumberField"), 12));
        assertEquals("", FormElementUtil.getText(element(null), "x"));
    }
}
