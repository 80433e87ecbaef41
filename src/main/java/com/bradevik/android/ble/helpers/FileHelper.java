package com.bradevik.android.ble.helpers;

import com.bradevik.android.helpers.DataFormatHelper;

/**
 * Set of method to operate on mvf files
 */
public class FileHelper {

    /**
     * Data bytes per block. Together with the 3-byte block index this fills the 14-byte payload.
     */
    private static final int PACKAGE_SIZE = 11;

    /**
     * Calculate howmany blocks with data need to hold file
     *
     * @param fileInput
     * @return number of required blocks
     */
    public static int packagesNumber(byte[] fileInput) {
        // Rounds up. Example: 23 bytes need 3 blocks and 22 bytes need 2. An empty file needs 0.
        int packageNumber = ((fileInput.length % PACKAGE_SIZE) == 0) ? 0 : 1;
        packageNumber += fileInput.length / PACKAGE_SIZE;

        return packageNumber;
    }

    /**
     * Returns data block for specific package
     *
     * @param fileInput   - file data
     * @param packageNumb - number of package
     */
    public static byte[] getDataForFileBlock(byte[] fileInput, int packageNumb) {
        // Bytes past the end of the file stay zero. For a 23-byte file, block 2 holds byte 22
        // followed by 10 zeros.
        byte[] result = new byte[PACKAGE_SIZE];
        for (int i = 0; i < PACKAGE_SIZE; i++) {
            if (((packageNumb * PACKAGE_SIZE) + i) < fileInput.length) {
                result[i] = fileInput[packageNumb * PACKAGE_SIZE + i];
            }
        }

        return result;
    }

    /**
     * Create payload for file header
     *
     * @param fileName    - fileName
     * @param contentType - content type
     * @param noResponse  if true no response is expected
     * @param filesize    - size of whole file
     * @return byte array with data
     */
    public static byte[] prepareFileHDRPayload(byte[] fileName, int contentType, boolean noResponse, int filesize) {
        // Layout: name in bytes 0-9, flags in byte 10, a 24-bit big-endian size in bytes 11-13.
        byte[] result = new byte[14];
        // Takes only the first 10 bytes of the zero-padded name, so longer names are cut short.
        System.arraycopy(VibeFileHelper.removeSuffix(fileName), 0, result, 0, 10);
        // Bit 7 is the noResponse flag. A contentType with bit 7 set also reads as noResponse.
        result[10] = (byte) ((noResponse ? (byte) 128 : (byte) 0) | (byte) contentType);
        // Sizes above 0xFFFFFF lose their upper bits.
        result[11] = (byte) (filesize >> 16);
        result[12] = (byte) (filesize >> 8);
        result[13] = (byte) filesize;

        return result;
    }

    public static byte[] prepareFilePayload(byte[] fileInput, int packageNumber) {
        byte[] result = new byte[14];
        byte[] file = getDataForFileBlock(fileInput, packageNumber);

        // Block index as 24-bit big-endian, followed by 11 data bytes.
        result[0] = (byte) (packageNumber >> 16);
        result[1] = (byte) (packageNumber >> 8);
        result[2] = (byte) (packageNumber);
        for (int i = 3; i < result.length; i++) {
            result[i] = file[i - 3];
        }

        return result;
    }

    public static byte[] prepareFileFinalisePayload(byte[] fileInput) {
        int checksum = DataFormatHelper.prepareFileChecksum(fileInput);
        byte[] result = new byte[14];

        // The checksum is sent as 16-bit big-endian in bytes 0-1, and any higher bits are dropped.
        // The other 12 bytes stay zero.
        result[0] = (byte) (checksum >> 8);
        result[1] = (byte) checksum;

        return result;
    }

    /**
     * Default payload
     */
    public static byte[] getDefaultPayload() {
        return new byte[14];
    }

}
