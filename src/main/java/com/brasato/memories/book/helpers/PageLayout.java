/*
 * Computes page geometry and text metrics for one BookSize. Page width and height come from the
 * size's dimensions; margins, offsets, leading, line count and font sizes are fixed values chosen
 * by size, with one fallback for sizes not named in a branch. The horizontal margin, vertical
 * offset, content end and text bottom also use the content width and height, which start at 0 and
 * must be set by the caller before those getters are read. Top alignment and compact switch the
 * vertical offset from centring to fixed per-size values.
 */
package com.brasato.memories.book.helpers;

public final class PageLayout {
	private BookSize size;	
	private double pageHeight;
	private double pageWidth;
	private double contentWidth;
	private double contentHeight;
	private boolean topAligned = false;
	/**
	 * Only read when top aligned, where it picks the smaller top offset in getVerticalOffset.
	 */
	public boolean compact = false;
	
	
	/**
	 * A null size throws NullPointerException here, so every later size.equals call has a non-null
	 * receiver.
	 */
	public PageLayout(final BookSize size) {
		this.size = size;
		this.pageWidth = size.getDimensions()[0];
		this.pageHeight = size.getDimensions()[1];		
	}


	public final double getContentHeight() {
		return contentHeight;
	}

	public final void setTopAligned(boolean topAligned) {
		this.topAligned = topAligned;
	}

	public final void setContentWidth(final double contentWidth) {
		this.contentWidth = contentWidth;
	}

	public final double getPageHeight() {
		return pageHeight;
	}

	public final void setContentHeight(final double contentHeight) {
		this.contentHeight = contentHeight;
	}

	public final double getPageWidth() {
		return pageWidth;
	}
		
	public final double getHeaderOffset() {		
		if(size.equals(BookSize.A4_PORTRAIT) || size.equals(BookSize.US_LETTER_PORTRAIT)) {
			return 380;
		} else if(size.equals(BookSize.A5_PORTRAIT)) {
			return 240;
		} else if(size.equals(BookSize.QUAD)) {
			return 260;
		}  else {
			return 100;			
		}		
	}
	
	public final double getFooterOffset() {
		if(size.equals(BookSize.A4_PORTRAIT) || size.equals(BookSize.US_LETTER_PORTRAIT)) {
			return 580;
		} else if(size.equals(BookSize.A5_PORTRAIT)) {
			return 350;
		} else if(size.equals(BookSize.QUAD)) {
			return 370;
		} else {
			return 100;			
		}	
	}
	
	/**
	 * The starting 20 is also the value for sizes outside the branches, so only A5 portrait and
	 * QUAD get 10.
	 */
	public final double getMarginX() {
		double margin = 20;
    	if(size.equals(BookSize.A4_PORTRAIT) || size.equals(BookSize.US_LETTER_PORTRAIT)) {
    		margin = 20;
    	} else if(size.equals(BookSize.A5_PORTRAIT)) {
    		margin = 10;
    	} else if(size.equals(BookSize.QUAD)) {
    		margin = 10;
    	}    	
    	return margin;		
	}
	
	public final double getMarginY() {
		// Same scheme as the X margin: 22 by default, 12 for A5 portrait and QUAD.
		double margin = 22;
    	if(size.equals(BookSize.A4_PORTRAIT) || size.equals(BookSize.US_LETTER_PORTRAIT)) {
    		margin = 22;
    	} else if(size.equals(BookSize.A5_PORTRAIT)) {
    		margin = 12;
    	} else if(size.equals(BookSize.QUAD)) {
    		margin = 12;
    	}    	
    	return margin;		
	}
	
	public final double getHorizontalMargin() {
    	// Centres the content, e.g. page 595 with content 555 gives 20; content wider than the
    	// page gives 0.
    	double result = ((pageWidth - contentWidth)/2);    	
    	if(result > 0) return result;
    	else return 0;
	}
	
	public final double getVerticalOffset() {
	    double offset = 0;
		if(!topAligned) {
	    	// Centred vertically, e.g. page 842 with content 600 gives 121; this isn't clamped, so
	    	// content taller than the page gives a negative offset.
	    	offset = (pageHeight-contentHeight)/2;
	    } else if(size.equals(BookSize.A4_PORTRAIT)) { 
	    	if(compact)
	    		offset = 108;
	    	else
	    		offset = 248;       	
	    } else if(size.equals(BookSize.US_LETTER_PORTRAIT)) {
	    	if(compact)
	    		offset = 108;
	    	else
	    		offset = 248;	    		    		
	    } else if(size.equals(BookSize.A5_PORTRAIT)) {
	    	if(compact)
	    		offset = 86; 
	    	else
	    		offset = 200;
	    	
	    } else if(size.equals(BookSize.QUAD)) {
	    	if(compact)
	    		offset = 70; 
	    	else
	    		offset = 160;
	    }
		return offset;		
	}
	
	/**
	 * Content end and text bottom both add a size-specific gap below the content, so they follow
	 * the alignment and compact settings through getVerticalOffset.
	 */
	public final double getContentEnd() {		
    	if(size.equals(BookSize.A5_PORTRAIT)) {
			return contentHeight + getVerticalOffset() + 40;
		}	else if(size.equals(BookSize.QUAD)) {
			return contentHeight + getVerticalOffset() + 40;
		} else {
			return contentHeight + getVerticalOffset() + 70;
		}		
	}
	
	public final int getLeading() {
		// Every branch assigns factor, so the starting 45 is always replaced; sizes outside the
		// four cases get 40.
		int factor = 45;
    	if(size.equals(BookSize.A4_PORTRAIT)) {
    		factor = 45;
    	} else if(size.equals(BookSize.US_LETTER_PORTRAIT)) {
    		factor = 44;
    	} else if(size.equals(BookSize.A5_PORTRAIT)) {
    		factor = 35; 
    	} else if(size.equals(BookSize.QUAD)) {
    		factor = 45;
    	} else {
    		factor = 40;
		}
    	return factor;    	
	}
    
    public final double getTextBottom() {
    	if(size.equals(BookSize.A4_PORTRAIT)) {
			return contentHeight + getVerticalOffset() + 44;
		} else if(size.equals(BookSize.US_LETTER_PORTRAIT)) {
			return contentHeight + getVerticalOffset() + 40;
		} else if(size.equals(BookSize.A5_PORTRAIT)) {
			return contentHeight + getVerticalOffset() + 22; 
		} else if(size.equals(BookSize.QUAD)) {
			return contentHeight + getVerticalOffset() + 24;
		} else {
			return contentHeight + getVerticalOffset() + 44;
		}
    }
    
    public final double getTitleOffset() {
    	if(size.equals(BookSize.A4_PORTRAIT) || size.equals(BookSize.US_LETTER_PORTRAIT)) {
			return 110;
		} else if(size.equals(BookSize.A5_PORTRAIT)) {
			return 65;
		} else if(size.equals(BookSize.QUAD)) {
			return 85;
		} else {
			return 0;
		}
    }
    
    public final int getLineCount() {
    	// The starting 12 is always replaced; sizes outside the four cases get 27 lines.
    	int count = 12; 
    	if(size.equals(BookSize.A4_PORTRAIT)) {
			count = 20;
		} else if(size.equals(BookSize.US_LETTER_PORTRAIT)) {
			count = 18;
		} else if(size.equals(BookSize.A5_PORTRAIT) || size.equals(BookSize.QUAD)) {
			count = 12;
		} else {
			count = 27;
		}
    	return count;
    }
    
    public final double getSecondaryOffset() {
		if(size.equals(BookSize.A4_PORTRAIT) || size.equals(BookSize.US_LETTER_PORTRAIT)) {
			return 400;
		} else if(size.equals(BookSize.A5_PORTRAIT)) {
			return 200;
		} else if(size.equals(BookSize.QUAD)) {
			return 220;
		} else {
			return 0;
		}
	}
    
    public final double getScaleFactor() {
      	// Use A4 portrait as default;
    	double factor = 1;
    	if(size.equals(BookSize.A4_PORTRAIT)) {
			factor = 1;
		} else if(size.equals(BookSize.US_LETTER_PORTRAIT)) {
			// Width ratio to A4, computed in float: US Letter 612/595 ≈ 1.029, A5 420/595 ≈ 0.706,
			// QUAD 595/595 = 1; other sizes keep 1.
			factor = BookSize.US_LETTER_PORTRAIT.getDimensions()[0]/BookSize.A4_PORTRAIT.getDimensions()[0];
		} else if(size.equals(BookSize.A5_PORTRAIT)) {
			factor = BookSize.A5_PORTRAIT.getDimensions()[0]/BookSize.A4_PORTRAIT.getDimensions()[0];
		} else if(size.equals(BookSize.QUAD)) {
			factor = BookSize.QUAD.getDimensions()[0]/BookSize.A4_PORTRAIT.getDimensions()[0];
		}
		return factor;
	}

    public final double getBodySize() {
		if(size.equals(BookSize.A4_PORTRAIT) || size.equals(BookSize.US_LETTER_PORTRAIT)) {
			return 13.0;
		} else if(size.equals(BookSize.A5_PORTRAIT)) {
			return 10.0;
		} else if(size.equals(BookSize.QUAD)) {
			return 11.0;
		} 
		// Sizes outside the branches use the A4 body size of 13.
		return 13.0;
	}
    
    public final double getTitleSize() {
		if(size.equals(BookSize.A4_PORTRAIT) || size.equals(BookSize.US_LETTER_PORTRAIT)) {
			return 19.0d;
		} else if(size.equals(BookSize.A5_PORTRAIT)) {
			return 15.0d;
		} else if(size.equals(BookSize.QUAD)) {
			return 16.0d;
		} else {
			// Sizes outside the branches get 13, smaller than any listed title size.
			return 13.0d;
		}
	}
    
    public final double getSmallTextSize() {
		if(size.equals(BookSize.A4_PORTRAIT) ||  size.equals(BookSize.US_LETTER_PORTRAIT)) {
			return 9.0;
		} else if(size.equals(BookSize.A5_PORTRAIT)) {
			return 6.0;
		} else if(size.equals(BookSize.QUAD)) {
			return 8.0;
		}
		// Other sizes share the A4 small text size of 9.
		return 9.0;		 
	}
    
}
