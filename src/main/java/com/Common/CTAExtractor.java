/*
 * Turns an article's title, image link and body text into one HTML page. The image and title share
 * the top table row and the body spans the row below. wrapArticleToHtml first picks a stylesheet
 * with cssWithText, then passes the body through transformCTAtoHTML. That method uses the regex
 * helpers to find a bracketed segment carrying href="…" and replaces it with a styled link. The
 * stylesheet choice and the link conversion use separate tests: the text "CTA" versus a bracket
 * containing href=".
 */
package com.Common;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class CTAExtractor {
	public static String wrapArticleToHtml(String title, String imageLink, String content){
		
        // An empty image link falls back to the bundled placeholder asset. A null imageLink throws
        // NullPointerException here.
        if(imageLink.isEmpty()) {
            imageLink = "file:///android_asset/article_placeholder.png";
        }
        // The stylesheet is chosen from the raw content, before any bracket is turned into a link.
        String css = cssWithText(content);
        String textWithLink = transformCTAtoHTML(content);

		// The first table row puts a 90 px image cell beside the title cell. The second row spans
		// both columns and holds the converted body text.
		String html = "<html><head><style TYPE=\"text/css\">"
				// CONTENT
				+ css
				+ "</style></head>" +
                		"<body>" +
                			" <table border=\"0\" cellpadding=\"0\" cellspacing=\"0\">" +
                			" <tr>" +
                			" <td width=\"90px\">" +
                			" <img width=\"90px\" src=\"" + imageLink + "\">" +
                			"</td>" +
                			"<td style=\"padding-left:8px;\">" +
                			" <span class=\"articleTitle\">" + title +
                			"</span>" +
                			" </td>" +
                			" </tr>" +
                			" <tr>" +
                			" <td colspan=\"2\" style=\"padding-top:8px;\">" + 
                			" " + textWithLink + " " +
                			"</td>" +
                			" </tr>" +
                			" </table>" +

                " </body></html>";

		return html;
	}
	
	private static String cssWithText(String inputString) {
		String css;

		// The test is case-sensitive and matches "CTA" anywhere in the text. Text without it gets
		// only the compact body, table and title rules.
		if (!inputString.contains("CTA")) {
				css = "body{color:#686868;font-size:16px;font-family:Arial;}"
					+ "tr{text-align:left;vertical-align:middle;}"
					+ "td{text-align:left;vertical-align:middle;}"
					+ ".articleTitle{color:black;font-size:17px;font-family:Arial;}";
		} else {
				// The extended sheet repeats the base rules and adds the button classes, including
				// the awesome, medium-t-awesome and green-awesome classes that transformCTAtoHTML
				// puts on its link.
				css = "body { "
					+ "color: #686868; "
					+ "font-size: 16px; "
					+ "font-family: Arial; "
					+ "} "
					+ "tr { "
					+ "text-align:left; vertical-align: middle; "
					+ "} td { text-align:left; vertical-align: middle; "
					+ "} .articleTitle { color: black; "
					+ "font-size: 17px; font-family: Arial; "
					+ "}"
					+ "    "
					+ ".awesome:hover\t\t\t\t\t\t\t{ background-color: #111; color: #fff; } "
					+ ".awesome:active\t\t\t\t\t\t\t{ top: 1px; } "
					+ ".small.awesome, .small.awesome:visited \t\t\t{ font-size: 14px; padding: ; } "
					+ ".awesome, .awesome:visited, .medium.awesome, .medium.awesome:visited \t\t{ font-size: 20px; font-weight: bold; line-height: 1; text-shadow: 0 -1px 1px rgba(0,0,0,0.25); } "
					+ ".large.awesome, .large.awesome:visited \t\t\t{ font-size: 32px; padding: 8px 14px 9px; } "
					+ ".green.awesome, .green.awesome:visited\t\t{ background-color: #14ad46; } "
					+ ".green.awesome:hover\t\t\t\t\t\t{ background-color: rgba(20, 173, 70, 0.8);} "
					+ ".blue.awesome, .blue.awesome:visited\t\t{ background-color: #146bad; } "
					+ ".blue.awesome:hover\t\t\t\t\t\t\t{ background-color: rgba(20, 107, 173, 0.8); } "
					+ ".red.awesome, .red.awesome:visited\t\t\t{ background-color: #f33318; } "
					+ ".red.awesome:hover\t\t\t\t\t\t\t{ background-color: rgba(243, 53, 24, 0.8);} "
					+ ".magenta.awesome, .magenta.awesome:visited\t\t{ background-color: #a9014b; } "
					+ ".magenta.awesome:hover\t\t\t\t\t\t\t{ background-color: rgba(169, 1, 75, 0.8);} "
					+ ".orange.awesome, .orange.awesome:visited\t\t{ background-color: #f34618; } "
					+ ".orange.awesome:hover\t\t\t\t\t\t\t{ background-color: rgba(243, 70, 24, 0.8);} "
					+ ".yellow.awesome, .yellow.awesome:visited\t\t{ background-color: #f39b18; } "
					+ ".yellow.awesome:hover\t\t\t\t\t\t\t{ background-color: rgba(243, 155, 24, 0.8);} "
					+ ".grey.awesome, .grey.awesome:visited {background-color: #9b9b9b;} "
					+ ".grey.awesome:hover { background-color: rgba(155, 155, 155, 0.8);} "
					+ "/* CTA_buttons */ "
					+ "/*CREATION DU CONTENEUR*/ .awesome {text-align: center; display: inline-block; padding: 5px 75px 6px; color: #FFF !important; text-decoration: none !important; border-radius: 14px; -moz-border-radius: 14px; -webkit-border-radius: 14px; -moz-box-shadow: 0 1px 3px rgba(0,0,0,0.5); -webkit-box-shadow: 0 1px 3px rgba(0,0,0,0.5); text-shadow: 0 -1px 1px rgba(0,0,0,0.25); border-bottom: 1px solid rgba(0,0,0,0.25); position: relative; cursor: pointer; margin:10px auto 10px auto; } "
					+ "/*GESTION DE LA TAILLE DU TEXTE*/ "
					+ ".small-t-awesome { font-size: 14px; padding: ; } .medium-t-awesome { font-size: 20px; font-weight: bold; line-height: 1; /*text-shadow: 0 -1px 1px rgba(0,0,0,0.25);*/ } .large-t-awesome { font-size: 32px; padding: 8px 14px 9px; } "
					+ "/*GESTION COULEUR*/ .red-awesome \t\t\t{ background-color: #F33318;} .red-awesome:hover\t\t{ background-color: rgba(243, 53, 24, 0.8);} #content a.awesome.medium-t-awesome.red-awesome { color: white;} #content a.awesome.medium-t-awesome.red-awesome:hover { color: #F7F7EF; } "
					+ ".blue-awesome \t\t\t{ background-color: #146bad; } .blue-awesome:hover \t{ background-color: rgba(20, 107, 173, 0.8); } #content a.awesome.medium-t-awesome.blue-awesome { color: white;} #content a.awesome.medium-t-awesome.blue-awesome:hover {color: #F7F7EF;} "
					+ ".green-awesome \t\t\t{ background-color:#14ad46;} .green-awesome:hover \t{ background-color:rgba(20, 173, 70, 0.8);} #content a.awesome.medium-t-awesome.green-awesome { color: white;} #content a.awesome.medium-t-awesome.green-awesome:hover { color: #F7F7EF;} "
					+ ".magenta-awesome \t\t\t{ background-color:#a9014b;} .magenta-awesome:hover \t{ background-color: rgba(169, 1, 75, 0.8);} #content a.awesome.medium-t-awesome.magenta-awesome { color: white;} #content a.awesome.medium-t-awesome.magenta-awesome:hover { color: #F7F7EF;} "
					+ ".orange-awesome \t\t\t{ background-color:#f34618;} .orange-awesome:hover \t{ background-color: rgba(243, 70, 24, 0.8);} #content a.awesome.medium-t-awesome.orange-awesome { color: white;} #content a.awesome.medium-t-awesome.orange-awesome:hover { color: #F7F7EF;} "
					+ ".yellow-awesome \t\t\t{ background-color:#f39b18;} .yellow-awesome:hover \t{ background-color: rgba(243, 155, 24, 0.8);} #content a.awesome.medium-t-awesome.yellow-awesome { color: white;} #content a.awesome.medium-t-awesome.yellow-awesome:hover { color: #F7F7EF;} "
					+ ".grey-awesome \t\t\t{ background-color:#9b9b9b;} .grey-awesome:hover \t{ background-color: rgba(155, 155, 155, 0.8);} #content a.awesome.medium-t-awesome.grey-awesome { color: white;} #content a.awesome.medium-t-awesome.grey-awesome:hover { color: #F7F7EF;}";
		}
	 
		return css;
	}
	
	private static String transformCTAtoHTML(String inputString){

		// Only one bracketed segment, the last one containing href=", is ever converted. An empty
		// result means there is nothing to convert.
		String cta = extractCTA(inputString);
		String result;
		if (!cta.isEmpty()) {
			// We can extract the link
			String link = extractCTAlink(cta);
			// We can extract the name
			String nameOfHyperlink = extractCTAlabel(cta);

			// This fixed class set draws the link as a green rounded button, but only when the
			// extended stylesheet was chosen.
			String css_class = "awesome medium-t-awesome green-awesome";

			// For example, the text See [href="A" textuel="Buy"] now becomes See, then a link to A
			// labelled Buy, then now. The href value is wrapped in single quotes here.
			String hyperlink = "<a target=\"_blank\" class=\"" + css_class
					+ "\" href='" + link + "'>" + nameOfHyperlink + "</a>";
			// String.replace swaps every occurrence of that exact bracket text, brackets included,
			// so identical copies all become links.
			result = inputString.replace(cta, hyperlink);
		} else {
			// No cta we keep the original text
			result = inputString;
		}
		
		return result;
	}

	private static String extractCTAlabel(String cta) {
		String nameOfHyperlink = "";
		// The lazy (.+?) stops at the next double quote. The loop keeps the last match, so with
		// several textuel attributes the last one wins; with none the label stays empty.
		Pattern p = Pattern.compile("textuel=\"(.+?)\"");
		Matcher m = p.matcher(cta);
		while (m.find()) {
			nameOfHyperlink = m.group(1);
		}
		return nameOfHyperlink;
	}
	
	private static String extractCTAlink(String cta){
		String link = "";
		// Same scan as extractCTAlabel: the last href value wins, and an empty string is returned
		// when there is none.
		Pattern p = Pattern.compile("href=\"(.+?)\"");
		Matcher m = p.matcher(cta);
		while (m.find()) {
			link = m.group(1);
		}

		return link;
	}
	
	private static String extractCTA(String inputString){
		String cta = "";
		// The lazy match ends at the first closing bracket, so nested brackets are not handled as
		// one segment.
		Pattern p = Pattern.compile("\\[(.*?)\\]");
		Matcher m = p.matcher(inputString);

		// Only a bracket with a link is a call-to-action; other bracketed text stays as it is.
		while (m.find()) {
			// The brackets are added back so that the later replace also removes them from the
			// text. A later qualifying bracket overwrites an earlier one.
			if (m.group(1).contains("href=\"")) cta = "[" + m.group(1) + "]";
		}

		return cta;
	}
}
