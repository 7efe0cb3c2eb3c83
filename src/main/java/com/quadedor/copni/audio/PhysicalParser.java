/*
 * Decodes framed data from a stream of audio samples by finding waveform peaks and timing them.
 * Each chunk is first passed to RawRecorder, then every sample goes through edge detection against
 * an adaptive threshold kept by updatePeaks, and dispatchSample routes it by the current
 * LineState. In QUIET, evenly spaced edges are counted until a preamble is recognised; in
 * PREAMBLE, an edge after an edge-free stretch of at least 61 samples starts PREDATA. In PREDATA
 * and DATA, edge positions within a 118-sample period become 2-bit symbols, four per byte, until a
 * long edge-free run hands the collected bytes to the SampleSink.
 */
package com.quadedor.copni.audio;

import com.quadedor.copni.log.LogUtil;
import com.quadedor.log.EventLog;

public class PhysicalParser {

    private boolean started = true;
    /**
     * Holds up to 288 bytes of one frame; filling all of them ends the frame.
     */
    byte[] dataBytes = new byte[288];
    int stateChanges = 0;
    private static int SAMPLES_PER_SYMBOL = 26;
    /**
     * A byte period is four 26-sample symbol slots plus a 14-sample lead-in, so 26 * 4 + 14 = 118
     * samples.
     */
    private static int SYMBOL_PERIOD = SAMPLES_PER_SYMBOL * 4 + 14;
    short sample4 = 0;
    short sample3 = 0;
    short sample2 = 0;
    short sample1 = 0;
    short sample = 0;

    int lastSample;
    int prevSample;
    int filtered;
    boolean pendingEdge = false;
    int edgeCount = 0;

    /**
     * Position within the current 118-sample byte period; a sync edge near the period boundary
     * sets it back to 0.
     */
    int sampleIndex = -1;
    int currentByte = 0;
    int byteIndex = 0;
    /**
     * Set by a sync edge and cleared once sampleIndex passes 10, so only the first edge near a
     * boundary re-aligns the period.
     */
    boolean symbolLocked = false;
    /**
     * Amplitude of the strongest edge placed so far; an occupied symbol slot is overwritten only
     * by an edge stronger than this.
     */
    short highestSample = 0;

    private LineState lineState;
    /**
     * Samples since the last edge in QUIET, counting the edge sample itself as 1.
     */
    int stateRun;
    /**
     * Consecutive edge gaps of 14 to 18 samples seen in QUIET.
     */
    int preambleCount;
    interface SampleSink {
        public void onDataParsed(short[] data);
    }

    SampleSink listener;

    public PhysicalParser(SampleSink listener, int systemSampleRate) {

        this.listener = listener;
        setLineState(LineState.QUIET);
        if (BitReader.verbose) {
            LogUtil.counter++;
        }
    }

    public void processSamples(short[] rawAudio, int len) {

        boolean firstPass = BitReader.verbose;
        // Every chunk reaches the recorder before any decoding; it keeps samples only while its
        // recording flag is on.
        RawRecorder.appendSamples(rawAudio, len);

        // With the verbose flag set the first sample is handled before the length check
        for (int i = 0; firstPass || i < len; i++) {

            firstPass = false;
            processSample(rawAudio[i]);
        }
    }

    private void processSample(short raw) {

        // detectEdge must run first because it sets filtered, which updatePeaks then reads.
        boolean currentEdge = detectEdge(raw);

        updatePeaks(filtered);

        // Symbol placement compares magnitudes, so a negative peak competes with highestSample by
        // its size.
        short s = raw;
        if (s < 0)
            s = (short) -s;

        dispatchSample(currentEdge, s);
    }

    private boolean detectEdge(short sample) {

        this.sample = sample;
        filtered = this.sample;

        // A local maximum above a positive threshold, or a local minimum below a non-positive one
        boolean currentEdge = false;
        if (highThreshold > 0) {

            // The test is made on lastSample, the previous sample, so an edge is reported one
            // sample after the peak: for 100, 500, 450 with threshold 400 it fires when 450
            // arrives.
            if (lastSample > highThreshold && lastSample >= prevSample && lastSample > filtered) {

                currentEdge = true;
            }
        }
        else if (lastSample < highThreshold && lastSample <= prevSample && lastSample < filtered) {

            currentEdge = true;
        }

        sample3 = sample2;
        sample2 = sample1;
        sample1 = this.sample;

        // Shifting after the test makes the next call compare against this sample.
        prevSample = lastSample;
        lastSample = filtered;

        return (currentEdge);
    }

    float scale = 1.0f;
    float ratio = 0.3f;
    short lowThreshold = 0;
    short highThreshold = 0;

    int peak = 0;
    int[] peaks = new int[5];
    float[] peakScales = new float[5];
    int sampleCount = 0;
    int peakIndex = 0;
    private static int WINDOW_SIZE = SAMPLES_PER_SYMBOL;

    /**
     * Keeps the largest magnitude seen in each of five 26-sample windows, with its sign in
     * peakScales, and every 26 samples recomputes both thresholds from the largest of the five.
     */
    public void updatePeaks(int sample) {

        boolean verbose = BitReader.verbose;
        if (Math.abs(sample) > peaks[peakIndex]) {

            peaks[peakIndex] = Math.abs(sample);
            if ((sample > 0) || verbose) {

                peakScales[peakIndex] = 1.0f;
                if (verbose) {

                    peakScales[peakIndex] = -1.0f;
                }
            }
            else {

                peakScales[peakIndex] = -1.0f;
            }
        }

        sampleCount++;
        if ((sampleCount % WINDOW_SIZE) != 0) {

            return;
        }

        // The strict comparison keeps the earlier slot on ties; if every slot is zero, scale keeps
        // its previous sign.
        peak = 0;
        for (int p = 0; p < 5; p++) {

            if (peaks[p] > peak) {

                peak = peaks[p];
                scale = peakScales[p];
            }
        }

        // With the 300 floor, a quiet stretch still gives 300 * 0.4 = 120; a positive peak of 1000
        // gives highThreshold 400 and lowThreshold 120, while a negative one gives -400, which
        // makes detectEdge look for minima.
        peak = Math.max(peak, 300);
        highThreshold = (short) (scale * peak * 0.4f);
        lowThreshold = (short) (scale * peak * 0.4f * ratio);

        // Advancing and then clearing the next slot makes the five slots a rolling history of
        // about 130 samples.
        peakIndex++;
        peakIndex = peakIndex % 5;
        peaks[peakIndex] = 0;
    }

    int dataIdle;
    /**
     * QUIET only watches edge spacing, PREAMBLE only tracks edge-free gaps, and PREDATA and DATA
     * decode symbols.
     */
    private void dispatchSample(boolean edge, short sample) {

        boolean verbose = BitReader.verbose;
        // Counts dispatched samples, once per call, whatever the state.
        stateChanges++;
        switch (lineState) {
            case QUIET:
                updateLineLevel(edge);
                if (verbose) {
                    break;
                }
                return;

            case PREAMBLE:
                break;

            case PREDATA:
            case DATA:
                parseDataSample(edge, sample);
                return;

            default:
                return;
        }

        updateIdleCount(edge, sample);
        if (!verbose) {
            return;
        }
        parseDataSample(edge, sample);
    }

    /**
     * Advances the in-period position, handles sync edges at the period boundary, turns other
     * edges into symbols, and ends the frame after a long edge-free run.
     */
    private void parseDataSample(boolean edge, short sample) {

        boolean verbose = BitReader.verbose;
        ++this.sampleIndex;
        this.sampleIndex %= SYMBOL_PERIOD;
        if (this.sampleIndex > 10) {
            this.symbolLocked = false;
        }

        int sampleIndexInSymbol = -1;
        // Slots start 14 samples into the period, and mod is the offset within a 26-sample slot;
        // adding 26 keeps lead-in offsets non-negative, so sampleIndex 12 gives -2 and mod 24.
        int sampleIndexInByte = this.sampleIndex - 14;
        int mod = (sampleIndexInByte + SAMPLES_PER_SYMBOL) % SAMPLES_PER_SYMBOL;
        if (isMarkerIndex(mod)) {
            this.highestSample = 0;
        }

        if (edge) {
            this.idleCount = 0;
            // Only edges at samples 0 to 2 or 116 to 117 count as sync edges; the first one
            // re-zeroes the period and, in DATA, commits the byte built during the previous
            // period.
            if (this.sampleIndex < 3 || this.sampleIndex > SYMBOL_PERIOD - 3) {
                if (this.symbolLocked) {
                    return;
                }

                this.sampleIndex = 0;
                this.symbolLocked = true;
                // A PREDATA period that produced any nonzero symbol becomes the first data byte;
                // lineState is assigned directly, so this transition is not logged.
                if (this.lineState == LineState.PREDATA && this.currentByte != 0) {
                    this.lineState = LineState.DATA;
                }
                if (this.lineState != LineState.DATA) {
                    return;
                }
                this.dataBytes[this.byteIndex] = (byte) (255 & this.currentByte);
                this.currentByte = 0;
                ++this.byteIndex;
                // After the 288th byte the state returns to QUIET without calling the listener.
                if (this.byteIndex < 288) {
                    return;
                }
                this.setLineState(LineState.QUIET);
                if (!verbose) {
                    return;
                }
            }

            // Edges in the lead-in, up to sample 11, carry no symbol.
            if (this.sampleIndex <= 11) {
                return;
            }

            // The symbol encodes where in its slot the edge fell: offsets 24 to 25 and 0 to 2 give
            // 1, 4 to 8 give 2, 10 to 14 give 3, and any other offset gives 0, which leaves the
            // slot free for a later edge.
            Byte symbol = symbolForIndex(mod);

            // Place the symbol into the 2-bit slot of the current byte that this sample falls in
            symbolPlaced:
            {
                // Slot n holds bits 2n and 2n+1 and covers in-byte offsets 26n-2 to 26n+23; for
                // example sampleIndex 40 is offset 26, mod 0, symbol 1, in slot 1, and sets value
                // 4.
                if (sampleIndexInByte < SAMPLES_PER_SYMBOL - 2) {
                    if ((this.currentByte & 3) == 0) {
                        this.currentByte |= symbol;
                        if (!verbose) {
                            break symbolPlaced;
                        }
                    }

                    // An occupied slot keeps its first symbol unless this edge is louder than
                    // highestSample.
                    if (sample <= this.highestSample) {
                        break symbolPlaced;
                    }
                    EventLog.getInstance().log(String.format("DIST_BETWEEN_SYMBOLS - 2 - sampleIndexInByte = %d,currentByte = %d, sample = %d, highestSampleInCurrentSymbol = %d", this.sampleIndex, this.currentByte, sample, this.highestSample));
                    this.currentByte &= ~3;
                    this.currentByte |= symbol;
                    if (!verbose) {
                        break symbolPlaced;
                    }
                }

                if (sampleIndexInByte < SAMPLES_PER_SYMBOL * 2 - 2) {
                    if ((this.currentByte & 12) == 0) {
                        this.currentByte |= symbol << 2;
                        if (!verbose) {
                            break symbolPlaced;
                        }
                    }

                    if (sample <= this.highestSample) {
                        break symbolPlaced;
                    }
                    EventLog.getInstance().log(String.format("DIST_BETWEEN_SYMBOLS - 2 - sampleIndexInByte = %d,currentByte = %d, sample = %d, highestSampleInCurrentSymbol = %d", this.sampleIndex, this.currentByte, sample, this.highestSample));
                    // 243 clears bits 2 and 3 and keeps the rest of the byte.
                    this.currentByte &= 243;
                    this.currentByte |= symbol << 2;
                    if (!verbose) {
                        break symbolPlaced;
                    }
                }

                if (sampleIndexInByte < SAMPLES_PER_SYMBOL * 3 - 2) {
                    if ((this.currentByte & 48) == 0) {
                        this.currentByte |= symbol << 4;
                        if (!verbose) {
                            break symbolPlaced;
                        }
                    }

                    if (sample <= this.highestSample) {
                        break symbolPlaced;
                    }
                    EventLog.getInstance().log(String.format("DIST_BETWEEN_SYMBOLS * 3 - 2 - sampleIndexInByte = %d,currentByte = %d, sample = %d, highestSampleInCurrentSymbol = %d", this.sampleIndex, this.currentByte, sample, this.highestSample));
                    // 207 clears bits 4 and 5 only.
                    this.currentByte &= 207;
                    this.currentByte |= symbol << 4;
                    if (!verbose) {
                        break symbolPlaced;
                    }
                }

                if (sampleIndexInByte < SAMPLES_PER_SYMBOL * 4 - 2) {
                    if ((this.currentByte & 192) == 0) {
                        this.currentByte |= symbol << 6;
                        if (!verbose) {
                            break symbolPlaced;
                        }
                    }

                    if (sample > this.highestSample) {
                        EventLog.getInstance().log(String.format("DIST_BETWEEN_SYMBOLS * 4  - 2 - sampleIndexInByte = %d,currentByte = %d, sample = %d, highestSampleInCurrentSymbol = %d", this.sampleIndex, this.currentByte, sample, this.highestSample));
                        // 63 clears bits 6 and 7 only.
                        this.currentByte &= 63;
                        this.currentByte |= symbol << 6;
                        if (verbose) {
                            LogUtil.error("PhysicalParser", String.format("pp error - %X", sampleIndexInByte));
                        }
                    }
                } else {
                    // Offsets 102 and 103 lie past the last slot and are only logged.
                    LogUtil.error("PhysicalParser", String.format("pp error - %X", sampleIndexInByte));
                }
            }

            // highestSample is raised only here, and neither enterPreamble nor enterPredata resets
            // it, so it keeps the strongest edge across frames.
            if (sample <= this.highestSample) {
                return;
            }
            this.highestSample = sample;
            if (!verbose) {
                return;
            }
        }

        // More than 128 edge-free samples end the frame: the partial byte is appended, bytes are
        // widened unsigned (byte -56 becomes 200), and the listener gets byteIndex values, a
        // single one when this happens in PREDATA.
        ++this.idleCount;
        if (this.idleCount > 10 + SYMBOL_PERIOD) {
            this.dataBytes[this.byteIndex] = (byte) (255 & this.currentByte);
            ++this.byteIndex;
            short[] data = new short[this.byteIndex];
            for (int i = 0; i < this.byteIndex; i++) {
                data[i] = (short) (255 & this.dataBytes[i]);
            }
            this.listener.onDataParsed(data);
            this.setLineState(LineState.QUIET);
        }
    }

    // No index currently resets the highest sample of a symbol
    private boolean isMarkerIndex(int markerIndex)
    {
        switch(markerIndex)
        {
            default:
                return false;
        }
    }

    public Byte symbolForIndex(int index) {

        switch(index) {

            case 0:
            case 1:
            case 2:
            case 24:
            case 25:
                return (byte) 1;

            case 4:
            case 5:
            case 6:
            case 7:
            case 8:
                return (byte) 2;

            case 10:
            case 11:
            case 12:
            case 13:
            case 14:
                return (byte) 3;
        }
        return (byte) 0;
    }

    int idleCount;
    boolean lastLevel;

    /**
     * On each edge that follows a non-edge sample, a gap of 14 to 18 samples adds one to
     * preambleCount and any other gap resets it; edges at samples 0, 16, 32 and 48 enter PREAMBLE
     * at 48.
     */
    private void updateLineLevel(Boolean level) {

        boolean verbose = BitReader.verbose;
        if (level && !this.lastLevel) {
            boolean inPreambleGap = stateRun == 14 || this.stateRun == 15 || this.stateRun == 16 || this.stateRun == 17 || this.stateRun == 18;
            if (inPreambleGap) {
                ++this.preambleCount;
                if (this.preambleCount >= 3) {
                    this.enterPreamble();
                    if (verbose) {
                        this.preambleCount = 0;
                    }
                }
            } else {
                this.preambleCount = 0;
            }

            this.stateRun = 1;
            if (verbose) {
                ++this.stateRun;
            }

        } else {
            ++this.stateRun;
        }
        this.lastLevel = level;
    }

    /**
     * In PREAMBLE an edge after at least 60 idle-counted samples starts PREDATA, and more than 128
     * samples without an edge fall back to QUIET.
     */
    void updateIdleCount(boolean edge, short sample) {
        if (edge) {
            if (this.idleCount >= 60) {
                enterPredata();
            }
            this.idleCount = 0;
            if (BitReader.verbose)
            {
                this.idleCount = 0 + 1;
            }
        } else {
            this.idleCount++;
        }

        if (this.idleCount > SYMBOL_PERIOD + 10) {
            this.setLineState(LineState.QUIET);
        }
    }

    public void setLineState(LineState newState) {

        // Only real transitions are logged.
        if (newState != this.lineState) {
            EventLog.getInstance().log("PhisicalParser", String.format("<<<< lineState changed from %s to %s", this.lineState, newState));
        }

        this.lineState = newState;
    }

    private void enterPreamble() {

        this.setLineState(LineState.PREAMBLE);
        this.preambleCount = 0;
        this.stateRun = 0;
        this.dataIdle = 0;
        this.idleCount = 0;
    }

    /**
     * Clears the byte assembly for a new frame; with sampleIndex 0 the next sample is position 1
     * of the period.
     */
    private void enterPredata() {

        this.setLineState(LineState.PREDATA);
        this.idleCount = 0;
        this.sampleIndex = 0;
        this.byteIndex = 0;
        this.currentByte = 0;
    }

    /**
     * Flow is QUIET to PREAMBLE to PREDATA to DATA; PREAMBLE, PREDATA and DATA each return to
     * QUIET after a long edge-free run.
     */
    private enum LineState {
        QUIET,
        PREAMBLE,
        PREDATA,
        DATA,
    }
}
