package cn.taldevan.rma.view.autoWidget.utils;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Small edits of html text.
 */
public class HtmlUtils {

    /**
     * Rewrites one attribute in every tag of one kind: in each {@code <tag ... attr="value" ...>}
     * the part {@code attr="value"} becomes {@code startTag + value + endTag}. For example
     * ("img", "src", "src=\"http://host", "\"") turns src="/a.png" into src="http://host/a.png".
     */
    public static String replaceHtmlTag(String str, String tag, String tagAttrib, String startTag, String endTag) {
        Pattern tagPattern = Pattern.compile("<\\s*" + Pattern.quote(tag) + "\\b[^>]*>", Pattern.CASE_INSENSITIVE);
        Pattern attribPattern = Pattern.compile("\\b" + Pattern.quote(tagAttrib) + "\\s*=\\s*([\"'])(.*?)\\1", Pattern.CASE_INSENSITIVE);
        Matcher tagMatcher = tagPattern.matcher(str);
        StringBuffer result = new StringBuffer();
        while (tagMatcher.find()) {
            Matcher attribMatcher = attribPattern.matcher(tagMatcher.group());
            StringBuffer newTag = new StringBuffer();
            while (attribMatcher.find()) {
                attribMatcher.appendReplacement(newTag, Matcher.quoteReplacement(startTag + attribMatcher.group(2) + endTag));
            }
            attribMatcher.appendTail(newTag);
            tagMatcher.appendReplacement(result, Matcher.quoteReplacement(newTag.toString()));
        }
        tagMatcher.appendTail(result);
        return result.toString();
    }
}
