/*
 * Describes one APDU in a batch and turns it into a frame: a control byte that packs the return
 * and stop options, a two-byte big-endian length, then the APDU bytes.
 */
package com.quadedor.copni;

public class BatchApduRequest {

    public enum ReturnOptions {
        Full,
        SW_Only
    }

    public enum StopCondition {
        Any_Except_9000,
        Any_Except_9000_Or_Warning,
        Dont_Stop
    }

    private ReturnOptions returnOptions;
    private StopCondition stopCondition;

    private byte[] apdu;

    public BatchApduRequest(ReturnOptions returnOptions, StopCondition stopCondition, byte[] apdu) {
        this.returnOptions = returnOptions;
        this.stopCondition = stopCondition;
        this.apdu = apdu;
    }

    /**
     * Equals the length of the array that toArray builds: the APDU plus three header bytes.
     */
    public int getBufferLength() {
        return apdu.length + 3;
    }

    public byte[] toArray() {
        // Longer APDUs are rejected; a length of 274 still encodes as the length bytes 0x01, 0x12.
        if (apdu.length > 274)
            throw new IllegalArgumentException();

        byte cntrlByte = (byte) (returnOptions == ReturnOptions.Full ? 0 : 1);

        byte stopCondition = (byte) (
                this.stopCondition == StopCondition.Any_Except_9000 ? 0 :
                        this.stopCondition == StopCondition.Any_Except_9000_Or_Warning ? 1 : 2);

        // Bit 0 holds the return option and bits 1-2 hold the stop condition, so SW_Only with
        // Dont_Stop gives 1 + 2*2 = 5.
        cntrlByte += 2 * stopCondition;

        byte[] buffer = new byte[apdu.length + 3];
        buffer[0] = cntrlByte;
        buffer[1] = (byte) (apdu.length / 256);
        buffer[2] = (byte) (apdu.length % 256);
        System.arraycopy(apdu, 0, buffer, 3, apdu.length);
        return buffer;
    }

    public byte[] getApdu() {
        return apdu;
    }

    public ReturnOptions getReturnOptions() {
        return returnOptions;
    }

    public StopCondition getStopCondition() {
        return stopCondition;
    }
}
