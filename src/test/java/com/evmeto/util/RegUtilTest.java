/*
 * Checks RegUtil's anchor rewriting on tags of either case: processAtStyle unwraps only the anchor
 * with atPId, processTopicStyle only the #topicHome link, and processHtmlALinkTag every anchor,
 * keeping the link text.
 */
package com.evmeto.util;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

public class RegUtilTest {
    private static final String HTML = "hi <A href='#u' atPId='7'>@bob</A> on "
            + "<a href='#topicHome?topicID=18'>#huati#</A>, <a href='/x' target='_blank'>full</a>";

    @Test
    public void rewritesAnchorsOfEitherCase() {
        assertEquals("hi @bob on <a href='#topicHome?topicID=18'>#huati#</A>, <a href='/x' target='_blank'>full</a>",
                RegUtil.processAtStyle(HTML));
        assertEquals("hi <A href='#u' atPId='7'>@bob</A> on #huati#, <a href='/x' target='_blank'>full</a>",
                RegUtil.processTopicStyle(HTML));
        assertEquals("hi @bob on #huati#, full", RegUtil.processHtmlALinkTag(HTML));
    }
}
