package com.quadedor.copni;

import com.quadedor.copni.exception.CopniAccessControlException;
import com.quadedor.copni.exception.CopniCommunicationException;

import java.util.List;

public interface CopniInterface {
    public static enum TapResult {
        /**
         * Tells whether the phone both entered and left the field, or which of the two did not
         * happen.
         */
        Complete, DidNotEnter, DidNotLeave
    }

    public static enum Component {
        /**
         * Both labels are padded to nine characters, so the space after MAIN_APP matters when
         * aligning output.
         */
        MAIN_APP { public String toString() { return "MAIN_APP "; } },
        PHONE_LIB { public String toString() { return "PHONE_LIB"; } }
    }

    public static enum FieldSenseStatus {
        /**
         * Each label ends in a space; text built by appending these labels relies on it.
         */
        OFF { public String toString() {
            return "FIELD_SENSE_OFF ";
        } },
        ON { public String toString() {
            return "FIELD_SENSE_ON ";
        } },
        ANTENA_DISABLED { public String toString() {
            return "FIELD_SENSE_ANTENA_DISABLED ";
        } };

        /**
         * Shared mutable static, not per value; CommandCodes.PowerOperation reads it when building
         * its lookup.
         */
        public static int senseFlags = 0;
    }

    public static enum BatteryStateCode {
        /**
         * Returned by getBatteryState, which declares no exception, unlike isBatteryLow.
         */
        UNKNOWN,
        BATTERY_LOW,
        BATTERY_OK
    }

    /**
     * Connects to the COPNI services
     *
     * @throws CopniCommunicationException
     */
    public void connect() throws CopniCommunicationException;


    /**
     *
     * Returns true if there is a connection with the copni device
     */
    public boolean isConnected();


    /**
     * Asks for the full version of the specified component
     *
     * @throws CopniCommunicationException
     */
    public String getVersion(Component component) throws CopniCommunicationException;


    /**
     * Obtains copni's ID
     *
     * @throws CopniCommunicationException
     */
    public String getDeviceId() throws CopniCommunicationException;


    /**
     * Resets the embedded secure element (SE)
     *
     * @throws CopniCommunicationException
     */
    public void seReset() throws CopniCommunicationException;


    /**
     * Powers down the SE.
     *
     * @throws CopniCommunicationException
     */
    public void sePowerDown() throws CopniCommunicationException;


    /**
     * Returns the embedded SE's ATR
     *
     * @throws CopniCommunicationException
     */
    public byte[] getSeAtr() throws CopniCommunicationException;


    /**
     * Returns the FIELD SENSE status.
     *
     * @throws CopniCommunicationException
     */
    public FieldSenseStatus getFieldSense() throws CopniCommunicationException;


    /**
     * Waits for a contactless phone touch for <b>seconds</b> seconds.
     *
     * @throws CopniCommunicationException
     */
    public void waitForContactlessTap(short seconds) throws CopniCommunicationException;


    /**
     * Waits for a contactless phone to enter and leave the field.
     *
     * @return TapResult enum value with specific error
     * @throws CopniCommunicationException
     */
    public TapResult waitForContactlessTapEx(short enterSeconds, short leaveSeconds) throws CopniCommunicationException;

    /**
     * Check if battery level is low
     * @throws CopniCommunicationException
     */
    public boolean isBatteryLow() throws CopniCommunicationException;


    /**
     * Besides communication errors, this may throw CopniAccessControlException; the other overload
     * takes no timeout.
     */
    public byte[] request(byte[] apdu, short timeout) throws CopniCommunicationException, CopniAccessControlException;


    public byte[] request(byte[] apdu) throws CopniCommunicationException, CopniAccessControlException;

    /**
     * Obtain the battery state: Ok, Low or Unknown.
     */
    public BatteryStateCode getBatteryState();

    /**
     * Set the state of the contactless hardware part (RF module)
     * @throws CopniCommunicationException
     */
    public void setContactlessState(boolean isEnabled) throws CopniCommunicationException;

    /**
     * Send a batch APDU request.
     * @throws CopniAccessControlException
     * @throws CopniCommunicationException
     */
    public List<BatchApduResponse> batchAPDU(List<BatchApduRequest> apduRequests, short timeout_in_seconds) throws CopniAccessControlException, CopniCommunicationException;

    /**
     * Disconnect from device
     */
    public void disconnect();

    /**
     * Returns the number of attempts made for the last message
     */
    public int getLastMsgNumOfAttempts();
}
