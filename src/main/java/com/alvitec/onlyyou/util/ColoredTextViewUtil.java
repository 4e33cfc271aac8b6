/*
 * Colors the first piece of text that a regular expression matches inside a TextView's string.
 */
package com.alvitec.onlyyou.util;

import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.ForegroundColorSpan;
import android.widget.TextView;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class ColoredTextViewUtil {


	public static String matchPattern(String str, String reg) {
		Pattern pattern = Pattern.compile(reg);
		Matcher m = pattern.matcher(str);
		if (m.find()) {
			return m.group();
		}
		return null;
	}

	public static void setColorText(String content,TextView textView,String reg,int color){
		String number=matchPattern(content, reg);
		if(number==null){
			textView.setText(content);
		}else{
			// The span starts where the matched text first appears. For content "Score 95 pts" and
			// reg \d+, number is "95", fstart is 6 and fend is 8.
			int fstart=content.indexOf(number);
			int fend=fstart+number.length();
			SpannableStringBuilder style=new SpannableStringBuilder(content);
			// Exclusive-inclusive means text later inserted at the span's end also takes the
			// color.
			style.setSpan(new ForegroundColorSpan(color),fstart,fend, Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
			textView.setText(style);
		}
		
		
	}
}
