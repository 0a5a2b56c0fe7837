/*
 * Sends the 0A request and decodes the reply into newline-separated five-character trouble codes.
 * readRawData collects characters up to the '>' prompt into rawData. performCalculations strips
 * line markers from getResult(), walks the text four hex digits at a time and appends each decoded
 * code to the codes builder, which all three result getters return unchanged.
 */
package com.github.telrilor.obd.commands.control;

import com.github.telrilor.obd.commands.ObdCommand;
import com.github.telrilor.obd.enums.AvailableCommandNames;

import java.io.IOException;
import java.io.InputStream;

public class PermanentTroubleCodesCommand extends ObdCommand {
    protected static final char[] hexArray = "0123456789ABCDEF".toCharArray();
    protected static final char[] dtcLetters = {'P', 'C', 'B', 'U'};
    /**
     * Grows with each performCalculations call; both constructors start it empty, so the copy
     * constructor does not carry codes over.
     */
    protected StringBuilder codes = null;

    public PermanentTroubleCodesCommand() {
        super("0A");
        this.codes = new StringBuilder();
    }

    public PermanentTroubleCodesCommand(PermanentTroubleCodesCommand other) {
        super(other);
        this.codes = new StringBuilder();
    }

    @Override // com.github.telrilor.obd.commands.ObdCommand
    public void fillBuffer() {
    }

    @Override // com.github.telrilor.obd.commands.ObdCommand
    public void performCalculations() {
        int i;
        String result = getResult();
        String cleaned = result.replaceAll("[\r\n]", "");
        // Choose the start offset and strip line markers according to the response layout
        if (cleaned.length() > 16 || cleaned.length() % 4 != 0) {
            if (result.contains(":")) {
                cleaned = result.replaceAll("[\r\n].:", "");
                i = 7;
            } else {
                cleaned = result.replaceAll("^4A|[\r\n]4A|[\r\n]", "");
                i = 0;
            }
        } else {
            i = 4;
        }
        while (i < cleaned.length()) {
            int highBits = highNibble(cleaned.charAt(i));
            // The first digit's top two bits pick the letter, and the next two bits the second
            // character. For example, '4123' gives 4<<4 = 64, (64&192)>>6 = 1 → 'C' and (64&48)>>4
            // = 0 → '0', so the code is 'C0123'.
            StringBuilder prefix = new StringBuilder("" + dtcLetters[(highBits & 192) >> 6]);
            prefix.append(Character.toString(hexArray[(highBits & 48) >> 4]));
            int start = i + 1;
            i += 4;
            String prefixText = prefix.toString();
            String digits = cleaned.substring(start, i);
            StringBuilder builder = new StringBuilder(prefixText);
            builder.append(digits);
            String code = builder.toString();
            // An all-zero code ends parsing, so nothing after it is read.
            if (!code.equals("P0000")) {
                this.codes.append(code);
                this.codes.append('\n');
            } else {
                return;
            }
        }
    }

    @Override // com.github.telrilor.obd.commands.ObdCommand
    public String getFormattedResult() {
        return this.codes.toString();
    }

    public String formatResult() {
        return this.codes.toString();
    }

    @Override // com.github.telrilor.obd.commands.ObdCommand
    public String getCalculatedResult() {
        return String.valueOf(this.codes);
    }

    @Override // com.github.telrilor.obd.commands.ObdCommand
    public String getName() {
        return AvailableCommandNames.PERMANENT_TROUBLE_CODES.getValue();
    }

    private byte highNibble(char c) {
        return (byte) (Character.digit(c, 16) << 4);
    }

    @Override // com.github.telrilor.obd.commands.ObdCommand
    public void readRawData(InputStream inputStream) throws IOException {
        StringBuilder sb = new StringBuilder();
        while (true) {
            // Because of the byte cast, a read of 255 also equals -1 and ends the loop, just like
            // end of stream.
            byte read = (byte) inputStream.read();
            if (read != -1) {
                char c = (char) read;
                if (c == '>') {
                    break;
                } else if (c != ' ') {
                    sb.append(c);
                }
            } else {
                break;
            }
        }
        this.rawData = sb.toString().trim();
    }
}
