/*
 * Serializable message holder that turns BBCode-style text into a displayable HTML page in two
 * steps: formatBody converts the stored body, and wrapInHtmlPage embeds a given body in a styled
 * HTML document. The other members are plain accessors, and the setReserved methods accept a value
 * and store nothing.
 */
package com.selmetec.dls.model;

import android.text.Html;

import java.io.Serializable;

public class MessageDetail implements Serializable {

	private String title;
	private String body;
	private int priority;
	private Notice link;
	private MessageTime category;
	
	/**
	 * Newlines and spaces are first encoded as HTML, then Html.fromHtml turns that markup back
	 * into plain text so the BB processor sees decoded text; two literal size attributes are
	 * rewritten before processing. body must be non-null.
	 */
	public String formatBody()
	{
		String htmlFormatiran = this.getBody().replace("\n", "<br/>").replace(" ", "&nbsp;");
		htmlFormatiran = Html.fromHtml(htmlFormatiran).toString();
		htmlFormatiran = htmlFormatiran.replace("size=50", "size=smaller");
		htmlFormatiran = htmlFormatiran.replace("size=200", "size=larger");
		// A new processor is created on each call from the default factory instance and converts
		// the BB markup to HTML.
		String htmlParsed = org.kefirsf.bb.BBProcessorFactory.getInstance().create().process(htmlFormatiran);
		
		return htmlParsed;
	}
	
	public Notice getLink() {
		return link;
	}
	public MessageTime getCategory() {
		return category;
	}
	public int getPriority() {
		return priority;
	}
	public String getTitle() {
		return title;
	}
	public String getBody() {
		return body;
	}
	
	public String wrapInHtmlPage(String formatedBody)
	{
		// The page is built by string concatenation: an XML declaration, the html tag, a meta
		// charset tag, a head with blockquote and pre/code styles, then a body and a div with zero
		// margins.
		String htmlPage = "";
		
		htmlPage += "<?xml version=\"1.0\" encoding=\"utf-8\" ?>" + "\n";
		htmlPage += "<html>" + "\n";
		htmlPage += "<meta http-equiv=\"content-type\" content=\"text/html; charset=utf-8\" />" + "\n";
        htmlPage += "<head>" + "\n";
        htmlPage += "<style>" + "\n";
        htmlPage += "blockquote {" + "\n";
        htmlPage += "  font-family: serif;" + "\n";
        htmlPage += "  font-style: italic;" + "\n";
        htmlPage += "  width: 100%;" + "\n";
        htmlPage += "  margin: 0.25em 0;" + "\n";
        htmlPage += "  position: relative;" + "\n";
        htmlPage += "  color: #000;" + "\n";
        htmlPage += "  border-left:4px solid #EEEEEE;" + "\n";
        htmlPage += "  background:#FBFBFB;" + "\n";
        htmlPage += "  overflow: auto;" + "\n";
        htmlPage += "}" + "\n";
        htmlPage += "pre, code {" + "\n";
        htmlPage += "  font-family: monospace;" + "\n";
        htmlPage += "  font-size: 1em;" + "\n";
        htmlPage += "  line-height: 1.2em;" + "\n";
        htmlPage += "  white-space: pre;" + "\n";
        htmlPage += "  background-color: #FFFCCC;" + "\n";
        htmlPage += "  color: #000;" + "\n";
        htmlPage += "  border: 1px solid #CCCCCC;" + "\n";
        htmlPage += "  padding: 1em;" + "\n";
        htmlPage += "  margin: 1.2em 1em;" + "\n";
        htmlPage += "  overflow: auto;" + "\n";
        htmlPage += "}" + "\n";
        htmlPage += "</style>" + "\n";
        htmlPage += "</head>" + "\n";
		htmlPage += "<body style=\"margin: 0; padding: 0\">" + "\n";
		htmlPage += "<div style=\"margin: 0; padding: 0; font-family: Helvetica;\">" + "\n";
		
		// Backticks become apostrophes before the body is inserted.
		String trimmed = "`";
		String replacement = "'";
		formatedBody = formatedBody.replace(trimmed, replacement);
		
		final String startTag = "<p>"; 
		// A paragraph wrapper is added only when the trimmed body does not already begin with the
		// p tag; for body hi the inserted text is the opening p tag, a newline, then hi followed
		// by the closing p tag and a newline.
		boolean needPTag = !formatedBody.trim().startsWith(startTag);
		if (needPTag)
			htmlPage += startTag + "\n";
		
		htmlPage += formatedBody;
		
		final String endTag = "</p>";
		if (needPTag)
			htmlPage += endTag + "\n";

		htmlPage += "</div>" + "\n";
		htmlPage += "</body>" + "\n";
		htmlPage += "</html>" + "\n";
		
		return htmlPage;
	}

	public void setLink(Notice link) {
		this.link = link;
	}

	public void setReservedInt(int intValue) {}

	public void setReservedCategory(MessageTime category) {}

	public void setCategory(MessageTime category) {
		this.category = category;
	}

	public void setReservedCount(int count) {}

	public void setReservedIndex(int index) {}

	public void setPriority(int priority) {
		this.priority = priority;
	}

	public void setReservedFlag(boolean value) {}

	public void setReservedToggle(boolean flag) {}

	public void setTitle(String title) {
		this.title = title;
	}

	public void setBody(String body) {
		this.body = body;
	}

}
