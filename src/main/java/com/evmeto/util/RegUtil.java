/*
 * Finds HTML anchor tags with a lazy, case-insensitive pattern and replaces each whole tag with
 * part of its text. processAtStyle and processTopicStyle change only tags whose markup contains
 * "atPId" or "topicID". processHtmlALinkTag strips every anchor.
 */
package com.evmeto.util;

import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**  
* 处理html中a标签的正则工具
*/  
public class RegUtil {
	
	/**
	 * Without DOTALL, '.' stops at line breaks, so an anchor split across lines is not matched.
	 * The lazy groups end each match at the nearest "</a>".
	 */
	public static final String aTagRegix = "<a.*?>(.*?)</a>";
	
	public static List<String> getHtmlTagString(String inputHtml,String regex){
		List<String> aTag = new ArrayList<String>();
		// Returns the whole matched tags in document order, with a repeated tag listed once per
		// occurrence.
		Pattern pat = Pattern.compile(regex, Pattern.CASE_INSENSITIVE);
        Matcher  mat = pat.matcher(inputHtml);
        //循环获取a的值
        while(mat.find()){
            String str = mat.group();
            aTag.add(str);
        }
		return aTag;
	}
	
	/**
	 * 处理@样式  
	 * @Method processAtStyle
	 * @param inputHtml
	 * @return
	 */
	public static String processAtStyle(String inputHtml){
		
		List<String> aTagList = getHtmlTagString(inputHtml, aTagRegix);
		for(String tag:aTagList){
			if(tag.indexOf("atPId")<0){continue;}
			// Keeps text from the first "@" in the tag up to the closing tag; with no "@" it keeps
			// the link text.
			String at = tag.substring(tag.indexOf("@") < 0 ? tag.indexOf(">")+1 : tag.indexOf("@"), tag.length() - 4);
			// String.replace swaps every identical copy of the tag at once, so repeats found later
			// in the list change nothing.
			inputHtml = inputHtml.replace(tag, at);
		}
		return inputHtml;
	}
	/**
	 * 处理#样式
	 * @Method processTopicStyle
	 * @param inputHtml
	 * @return
	 */
	public static String processTopicStyle(String inputHtml){
		//#huati#
		List<String> topicList = getHtmlTagString(inputHtml, aTagRegix);
		for(String topic:topicList){
			if(topic.indexOf("topicID")<0){continue;}
			// Starting one past ">" keeps the leading "#", so "#huati#" stays whole; link text
			// with no leading "#" starts one past the first ">".
			String top = topic.substring((topic.indexOf(">#") < 0 ? topic.indexOf(">") : topic.indexOf(">#"))+1, topic.length() - 4);
			inputHtml = inputHtml.replace(topic, top);
		}
		return inputHtml;
	}
	
	public static String processHtmlALinkTag(String content){
		List<String> aTag = getHtmlTagString(content, aTagRegix);
		for(String str:aTag){
			// Cutting 4 characters drops "</a>", and the text starts after the first ">". For
			// example, <a href='x'>阅读全文 >></a> gives "阅读全文 >>".
			String s = str.substring(str.indexOf(">")+1,str.length() - 4);
			content = content.replace(str, s);
		}
		return content;
	}

	/**
	 * Prints each anchor match in a sample string, plus the text from "#" onward for those
	 * containing topicID.
	 */
	public static void main(String[] args) {
		String regEx = "<a.*?>(.*?)</a>";  
        String s = "edwerwer <a href='adsd'>@ccccccc</a> <a href='adsd'>"
        		+ "@bbbbb</a>"
        		+ "444444"
        		+ "<a href='#topicHome?topicID=1801457554576068095&topicFeedID=480114891593041776'>#huati#</a>"
        		+ "fdfd"
        		+ "<a href='#parDetail?partyID=8115901261996968360'>#发的说法的方式大放送</a>"
        		+ "dfdf"
        		+ "<a href='/weibo2.0/blog/toBlogbyId.action?blogID=2640156341742947586' target='_blank'>阅读全文 >></a>";
        Pattern pat = Pattern.compile(regEx, Pattern.CASE_INSENSITIVE);  
        Matcher  mat = pat.matcher(s);
        //循环获取a的值  
        while(mat.find()){
        	String str = mat.group();
        	System.out.println(str);
        	if(str.indexOf("topicID")>0){
        		System.out.println(str.substring(str.indexOf(">#")+1, str.indexOf("</a>")));
        	}
        }
        // Shows the link-text cut on a literal: "<a fdf>全文>>fdsf</a>" prints "全文>>fdsf".
        System.out.println(
        		"<a fdf>全文>>fdsf</a>".substring(
        				"<a fdf>全文>>fdsf</a>".indexOf(">")+1, 
        				"<a fdf>全文>>fdsf</a>".indexOf("</a>")));
        
        
	}

}
