/*
 * Plain holder for one batch result: a status byte and the response bytes.
 */
package com.quadedor.copni;

public class BatchApduResponse {

    public byte status;
    public byte[] responseData;
}
