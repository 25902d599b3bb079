/*
 * Lists output formats, each labelled with its own name; fromLabel matches labels ignoring case,
 * so "pdf" gives PDF, and returns null for null or unknown labels.
 */
package com.brasato.memories.book.helpers;

public enum OutputFormat {		
	
	PDF ("PDF"),
	FLIPBOOK ("FLIPBOOK"),
	FLIPBOOK_TAG ("FLIPBOOK_TAG");
	
	private final String label;

	OutputFormat(final String label) {
		this.label = label;
	}

	public static OutputFormat fromLabel(String label) {
		if(label != null) {
			for(OutputFormat format : OutputFormat.values()) {
				if(label.equalsIgnoreCase(format.getLabel())) {
					return format;
				}
			}
		}
		return null;
	}
	
	public final String getLabel() {
		return label;
	}
}
