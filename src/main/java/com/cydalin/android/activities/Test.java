/*
 * Runs small console checks of string parsing and prints the results to standard output. main
 * calls only testUrl, which reads a URL's host and, for one fixed host, prints each path segment.
 * The other methods try a mention-matching regex and convert mention tags between an @%id:name%
 * form and an HTML anchor form. Both converters first collect each full match in a map, then
 * replace it throughout the text.
 */
package com.cydalin.android.activities;

import android.net.Uri;

import java.net.URL;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class Test {
    public static void main(String[] args) {
        testUrl();
    }

    private static void test() {
        try {
            String systemMessage = "@[599011a4b0de234628fa4d57:Alice], Bob Smith and 396 others liked your video.";
            // The pattern needs "@[", exactly 24 lowercase hex characters, a colon, a name and "]
            // ", then two lazy captures before a run of digits and " others"; find() reports
            // whether any substring fits.
            String regex = "@\\[[a-f0-9]{24}:.+\\] (.*?) and (.*?) \\d+ others";
            Pattern pattern = Pattern.compile(regex);
            Matcher matcher = pattern.matcher(systemMessage);
            boolean found = matcher.find();
            System.out.println("=> found: " + found);
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    private static void testUrl() {
        try {
            String url = "https://app.fanfare.example/en/videos/5cae98fc319886912f0cc9db";

            URL urlDivine = new URL(url);
            String host = urlDivine.getHost();

            // Only this host is split into path segments with Uri; any other host just prints the
            // whole URL.
            if (host.equals("app.fanfare.example")) {
                List<String> lsSegments = Uri.parse(url).getPathSegments();

                for (String segment : lsSegments) {
                    System.out.println("segment: " + segment);
                }
            } else {
                System.out.println("Url " + url);
            }
        } catch (Exception ex) {
            System.out.println("Error");
            ex.printStackTrace();
        }
    }

    private static void convertFormatToHtml() {
        String content = "#dfsfsdf @%id1:Carol Jones% <dfsfdfsd @%id2:Dave Brown%";
        System.out.println("Input: " + content);

        // The reluctant groups stop at the first colon and the next percent sign, so two tags in
        // one string match separately; for "@%abc:xyz%", group 1 is "abc" and group 2 is "xyz".
        Pattern pattern = Pattern.compile("@%(.*?):(.*?)%");

        Matcher matcher = pattern.matcher(content);
        Map<String, String> lsTagId = new HashMap<>();
        String idTag;
        String nameTag;

        while (matcher.find()) {
            idTag = matcher.group(1);
            nameTag = matcher.group(2);

            System.out.println("=> found: " + matcher.group(0));
            System.out.println("Parse id: " + idTag  + " , name: " + nameTag);

            String newTag = String.format("<a href='%s'><u><font color='#42A5F5'>@%s</font></u></a>", idTag, nameTag);
            // The map is keyed by the whole matched tag, so a repeated tag yields one entry, and
            // the later replace rewrites every occurrence.
            lsTagId.put(matcher.group(0), newTag);
        }

        if (lsTagId.size() > 0) {
            for (String tag: lsTagId.keySet()) {
                if (content.contains(tag))
                    content = content.replace(tag, lsTagId.get(tag));
            }
        }
        System.out.println("Output: " + content);
    }

    private static void convertHtmlToFormat() {
        String content = "#dfsfsdf <a href='id1'><font color='#42A5F5'>Carol Jones</font></a> <dfsfdfsd <a href='id2'><font color='#42A5F5'>Dave Brown</font></a>";
        System.out.println("Input: " + content);

        // Group 2 captures the color, but only groups 1 and 3 go into the rebuilt @%id:name% tag.
        Pattern pattern = Pattern.compile("<a href='(.*?)'><font color='(.*?)'>(.*?)</font></a>");

        Matcher matcher = pattern.matcher(content);
        Map<String, String> lsTag = new HashMap<>();
        String idTag;
        String nameTag;

        while (matcher.find()) {
            idTag = matcher.group(1);
            nameTag = matcher.group(3);

            System.out.println("=> found: " + matcher.group(0));
            System.out.println("Parse id: " + idTag  + " name: " + nameTag);

            String newTag = "@%" + idTag + ":" + nameTag + "%";
            lsTag.put(matcher.group(0), newTag);
        }

        if (lsTag.size() > 0) {
            for (String tag: lsTag.keySet()) {
                if (content.contains(tag))
                    content = content.replace(tag, lsTag.get(tag));
            }
        }
        System.out.println("Output: " + content);
    }
}
