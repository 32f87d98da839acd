/*
 * Builds a POS receipt as text in the report buffer: subclasses fill it in generate by calling the
 * protected write and seq methods in print order, and Compile returns it. Text is chopped to
 * lineWidth characters per CRLF-ended line, while formatting goes in as inline PosEscapeTags that
 * getPrintPreview strips. Tabular rows need columns declared with AddColumn first, after which
 * writeColumns lays values out by width and alignment. One column of width Integer.MIN_VALUE can
 * take whatever space the fixed columns leave.
 */
package hr.galtato.fiskalna.printing;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import org.apache.commons.lang3.StringUtils;

public abstract class PosPrintBase { 

    private List<PosColumn> columns = new ArrayList<>();
    protected StringBuilder report = new StringBuilder();
    protected Locale locale;
    protected int lineWidth;
    protected int columnFreeWidth;

    /**
     * Leaves locale null and lineWidth and columnFreeWidth at 0.
     */
    protected PosPrintBase() { }
    
    abstract protected void generate();

    public PosPrintBase(int lineWidth) {
        super();
        this.locale = new Locale("hr");
        this.lineWidth = lineWidth;
        // The columns list is still empty here, so columnFreeWidth equals lineWidth, and AddColumn
        // does not update it.
        this.columnFreeWidth = getColumnFreeWidth(); 
    }

    public String Compile() {
        return report.toString();
    }

    public String getPrintPreview() {
        return PosEscapeTags.RemoveAllTags(Compile());
    }

    /**
     * Drops the columns as well as the text, so columns must be declared again afterwards.
     */
    protected void Clear() {
        columns.clear();
        report = new StringBuilder();
    }

    protected void ClearColumns() {
        columns.clear();
    }

    /**
     * Sums the fixed widths, skipping the MIN_VALUE marker: lineWidth 32 with widths 10, 8 and
     * MIN_VALUE gives 14.
     */
    private int getColumnFreeWidth() {
    	int sum = 0;
    	for (PosColumn c : columns) {
    		if (c.Width != Integer.MIN_VALUE) {
    			sum += c.Width;
    		}
    	}
    	
    	return lineWidth - sum;
    }

    protected void AddColumn(String caption, int width, int alignment) {
        PosColumn ret = new PosColumn();
        ret.Caption = caption;
        ret.Width = width;
        ret.PosAlignment = alignment;
        columns.add(ret);
    }

    /**
     * The closing tags are appended after writeLine's CRLF, so they lead the next line's text.
     */
    protected void writeHeader(String header1, String header2) {
        seqDoubleHigh(true);
        seqBold(true);
        writeLine(header1);
        seqBold(false);
        seqDoubleHigh(false);
        if (StringUtils.isNotBlank(header2)) {
            writeLine(header2);
        }
    }

    protected void writeFooter(String footer1) {
        writeLine(" ");
        writeLine(footer1);
        writeLine(" ");
        writeLine(" ");
        writeLine(StringUtils.center("www.fiskalna.hr", lineWidth, " "));
        writeLine(" ");
        writeLine(" ");
        writeLine(" ");
        writeLine(" ");

        seqPartialCut();
    }

    protected void NewLine() {
        writeLine("");
    }

    protected void writeLine(String s) {
        if (s == null) {
            s = "";
        }
        writeLine(s, false);
    }
    protected void writeLine(String s, boolean doubleHigh) {
        if (s == null) {
            s = "";
        }
        if (doubleHigh) {
            seqDoubleHigh(true);
        }
        
        // Each \r-separated piece is printed separately, one output line per lineWidth-sized
        // chunk.
        String[] ss = s.split("\\r");
        
        for (String s2 : ss) {
        	// NewLine passes the literal "", whose trim returns the same interned object, so this
        	// branch emits a bare CRLF.
        	if (s.trim() == "") {
        		appendLine(); 
        	}
        	else {
        		List<String> sss = splitEqually(s2, lineWidth);
                for (String s3 : sss) {
                	appendLine(s3); 
                }        		
        	}
        }
        
        if (doubleHigh) {
            seqDoubleHigh(false);
        }
    }

    /**
     * "abcdefghij" with size 4 gives "abcd", "efgh", "ij"; empty text gives an empty list; size 0
     * throws ArithmeticException in the capacity division.
     */
    public static List<String> splitEqually(String text, int size) {
        // Give the list the right capacity to start with.
        List<String> ret = new ArrayList<String>((text.length() + size - 1) / size);

        for (int start = 0; start < text.length(); start += size) {
            ret.add(text.substring(start, Math.min(text.length(), start + size)));
        }
        return ret;
    }
    
    private void appendLine() {
        report.append("\r\n");
    }
    
    private void appendLine(String s) {
        report.append(s);
        appendLine();
    }

    protected void writeColumnHeaders() {
        String[] s = new String[columns.size()];
        for (int i = 0; i < columns.size(); i++) {
            s[i] = columns.get(i).Caption;
        }
        writeColumns(s);
    }

    /**
     * Expects one value per column, in column order; values for fixed columns are trimmed and must
     * not be null.
     */
    protected void writeColumns(String... s) {
        StringBuilder builder = new StringBuilder();
        int size = columns.size();

        int freeWidthIndex = -1;

        for (int i = 0; i < size; i++) {
            PosColumn col = columns.get(i);
            String text = StringUtils.trim(s[i]);
            
            if (col.Width == Integer.MIN_VALUE) {
                // stupac zauzima slobodnu sirinu
            	freeWidthIndex = i;
            }
            else if(text.length() >= col.Width && (text.length() != col.Width || (text.length() == col.Width && text.charAt(0) != '-'))) {
                
            	boolean nextFreeWidth = freeWidthIndex != -1 && freeWidthIndex + 1 == i;
                processUnderflow(col, text, builder, nextFreeWidth);
            }
            else {
                builder.append(getString(col.PosAlignment, col.Width, text));
            }
        }
        
        if (freeWidthIndex != -1) {
        	// kolona "prosiruje"  
        	// ako string pocinje razmacima, trimaj_ih!
        	int i = 0;
        	while (i < builder.length() && builder.charAt(i) == ' ') {
        		i++;
        	}
        	builder.delete(0, i);
        	
        	// zbroji sve do tog trenutka! _za_njima_ umetanje
        	String scratch = StringUtils.removeStart(builder.toString(), " ");
        	// With lineWidth 32 and 12 fixed characters, cnt is 20, so the free text is cut to 19
        	// characters and padded to 20; a cnt of 0 or less inserts nothing.
        	int cnt = lineWidth - scratch.length();
        	
        	// The free column lands at the line start whatever its index, and its value is used
        	// untrimmed.
        	builder.insert(0, StringUtils.rightPad(StringUtils.left(s[freeWidthIndex], cnt - 1), cnt, " "));
        	
        }
        
        String ret = builder.toString();
        report.append(ret);
        NewLine();
    }

	/**
	 * Fits an over-wide value by borrowing space: from the free width when the free column comes
	 * just before, otherwise from trailing spaces already in the builder.
	 */
	private void processUnderflow(PosColumn col, String text, StringBuilder builder, boolean isALittleFree) {
		int underflow = 0;
		if (isALittleFree) {
		    underflow = getColumnFreeWidth() - 1;  // poslniji stupac ostaje sam
		}
		else {
		    underflow = getUnderflow(col, text, builder);
		    int toDecrement = builder.length() - 1 - underflow; // -1 zbog ukljucivanja trenutne duzine, a ne indeksa
		    if (toDecrement >= 0) {
		        // Removes underflow characters ending just before the last one: length 10 and
		        // underflow 3 delete indices 6 to 8.
		        builder.delete(toDecrement, builder.length() - 1);
		    }
		}
		
		// With no space to borrow, the column shows width-1 asterisks padded to width.
		if (underflow <= 0) {
		    String nestr = StringUtils.leftPad("", col.Width - 1, '*');
		    builder.append(getString(col.PosAlignment, col.Width, nestr));
		}
		else {
		    // The text may now exceed width: width 6, underflow 3 and "ABCDEFGHIJ" give
		    // "ABCDEFGH".
		    builder.append(getString(col.PosAlignment, col.Width, StringUtils.left(text, col.Width + underflow - 1)));
		}
	}

	/**
	 * Counts spaces at the end of the builder, scanning back to index 1; text starting with '-'
	 * shifts each check one place left, so the count starts from the second-last character.
	 */
	private int getUnderflow(PosColumn col, String text, StringBuilder builder) {
		int underflow = 0;
		
		int startDetect = text.charAt(0) == '-' ? 1 : 0;
		for (int i = builder.length() - 1; i > 0; i--) {
		    if (builder.charAt(i - startDetect) == ' ') {
		        underflow++;
		    }
		    else {
		        break;
		    }
		}
		return underflow;
	}

    /**
     * LEFT and any unknown alignment right-pad; StringUtils only pads, so a longer string comes
     * back whole.
     */
    private String getString(int alignment, int width, String s) {
        if (width == Integer.MIN_VALUE) {
        	width = columnFreeWidth;
        }
    	
    	String ret = "";
        switch (alignment) {
            case PosAlignment.LEFT :
            default : {
                ret = StringUtils.rightPad(s, width, " ");
                break;
            }
            case PosAlignment.RIGHT : {
                ret = StringUtils.leftPad(s, width, " ");
                break;
            }
            case PosAlignment.CENTER : {
                ret = StringUtils.center(s, width, " ");
                break;
            }
        }
        return ret;
    }

    protected String getSpace(int numberOfSpaces) {
        return StringUtils.leftPad("", numberOfSpaces);
    }

    /**
     * Puts a1 at the left and a2 at the right: at lineWidth 32, "Ukupno" and "12,00" get 21
     * spaces; if they do not fit, getSpace gives none and the joined text wraps.
     */
    protected void writeLine(String a1, String a2) {
        int numberOfSpacesToInsert = lineWidth - a1.length() - a2.length();
        String line = a1 + getSpace(numberOfSpacesToInsert) + a2;
        writeLine(line);
    }

    protected void writeEmptyLine() {
        appendLine(" ");
    }

    protected void writeSeparator() {
        for (int i = 0; i < lineWidth; i++) {
            report.append("-");
        }

        appendLine();
    }

    /**
     * Tags go straight into report, so they never count toward the width used for wrapping.
     */
    protected void seqBold(boolean on) {
        report.append(on ? PosEscapeTags.BoldOn : PosEscapeTags.BoldOff);
    }

    protected void seqPartialCut() {
        report.append(PosEscapeTags.PartialCut);
    }

    protected void seqOpenDrawer() {
        report.append(PosEscapeTags.Drawer);
    }

    protected void seqDoubleHigh(boolean on) {
        report.append(on ? PosEscapeTags.DoubleHeightOn : PosEscapeTags.DoubleHeightOff);

    }
    
    protected void seqLogo() {
        report.append(PosEscapeTags.LogoPrint);
    }

}
