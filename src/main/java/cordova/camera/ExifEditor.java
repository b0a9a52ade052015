/*
 * Copies a fixed set of EXIF tags from one image file to another and reports the stored
 * orientation as a rotation in degrees. The expected order is loadInputFile, then readAttributes
 * to pull each tag into a string field, then loadOutputFile and writeAttributes to copy the held
 * values into the second file. The fields are the only link between the two files, so a call to
 * resetOrientation or a second read between those steps changes what gets written.
 * getRotationDegrees reflects whatever the fields hold at the time it is called.
 */
package cordova.camera;

import android.media.ExifInterface;

import java.io.IOException;

/**
 * To copy another tag, add a name constant, a field, a read in readAttributes and a guarded write
 * in writeAttributes, all using the same constant.
 */
public class ExifEditor {
	/** ----------------------------
     * ExifInterface tag names
     * ----------------------------
     */
    private static final String TAG_APERTURE = "FNumber";
	private static final String TAG_DATETIME = "DateTime";
	private static final String TAG_EXPOSURE_TIME = "ExposureTime";
	private static final String TAG_FLASH = "Flash";
	private static final String TAG_FOCAL_LENGTH = "FocalLength";
	private static final String TAG_GPS_ALTITUDE = "GPSAltitude";
	private static final String TAG_GPS_ALTITUDE_REF = "GPSAltitudeRef";
	private static final String TAG_GPS_DATESTAMP = "GPSDateStamp";
	private static final String TAG_GPS_LATITUDE = "GPSLatitude";
	private static final String TAG_GPS_LATITUDE_REF = "GPSLatitudeRef";
	private static final String TAG_GPS_LONGITUDE = "GPSLongitude";
	private static final String TAG_GPS_LONGITUDE_REF = "GPSLongitudeRef";
	private static final String TAG_GPS_PROCESSING_METHOD = "GPSProcessingMethod";
	private static final String TAG_GPS_TIMESTAMP = "GPSTimeStamp";
	private static final String TAG_ISO = "ISOSpeedRatings";
	private static final String TAG_MAKE = "Make";
	private static final String TAG_MODEL = "Model";
	/**
	 * ORIENTATION_NORMAL = 1;
	 * 
	 * ORIENTATION_ROTATE_90 = 6;
	 * 
	 * ORIENTATION_ROTATE_180 = 3;
	 * 
	 * ORIENTATION_ROTATE_270 = 8;
	 */
	private static final String TAG_ORIENTATION = "Orientation";
	private static final String TAG_WHITE_BALANCE = "WhiteBalance";
	
	// file attributes
    private String fNumber = null;
    private String dateTime = null;
    private String exposureTime = null;
    private String flash = null;
    private String focalLength = null;
    private String gpsAltitude = null;
    private String gpsAltitudeRef = null;
    private String gpsDateStamp = null;
    private String gpsLatitude = null;
    private String gpsLatitudeRef = null;
    private String gpsLongitude = null;
    private String gpsLongitudeRef = null;
    private String gpsProcessingMethod = null;
    private String gpsTimeStamp = null;
    private String isoSpeedRatings = null;
    private String make = null;
    private String model = null;
    private String orientation = null;
    private String whiteBalance = null;
    
    /**
     * readAttributes reads from this directly, so loadInputFile must have succeeded before it is
     * called.
     */
    private ExifInterface inputExif = null;
    /**
     * Null until loadOutputFile succeeds; while it is null, writeAttributes does nothing.
     */
    private ExifInterface outputExif = null;
    
    /**
     * load input file
     * @param filePath
     * @throws IOException
     */
    public void loadInputFile(String filePath) throws IOException {
    	// The ExifInterface constructor reads the file's metadata now and throws IOException if it
    	// cannot; in that case the assignment does not happen and any earlier inputExif stays in
    	// place.
    	this.inputExif = new ExifInterface(filePath);
    }
    
    /**
     * load output file
     * @param filePath
     * @throws IOException
     */
    public void loadOutputFile(String filePath) throws IOException {
    	// Only opens the target's metadata; nothing is written until writeAttributes calls
    	// saveAttributes.
    	this.outputExif = new ExifInterface(filePath);
    }
    
    /**
     * read attributes from the original file
     */
    public void readAttributes() {
    	// Each field becomes the tag's string value, or null when the input lacks that tag,
    	// replacing any value from an earlier read or from resetOrientation.
    	this.fNumber = this.inputExif.getAttribute(TAG_APERTURE);
		this.dateTime = this.inputExif.getAttribute(TAG_DATETIME);
		this.exposureTime = inputExif.getAttribute(TAG_EXPOSURE_TIME);
		this.flash = inputExif.getAttribute(TAG_FLASH);
		this.focalLength = inputExif.getAttribute(TAG_FOCAL_LENGTH);
		this.gpsAltitude = inputExif.getAttribute(TAG_GPS_ALTITUDE);
		this.gpsAltitudeRef = inputExif.getAttribute(TAG_GPS_ALTITUDE_REF);
		this.gpsDateStamp = inputExif.getAttribute(TAG_GPS_DATESTAMP);
		this.gpsLatitude = inputExif.getAttribute(TAG_GPS_LATITUDE);
		this.gpsLatitudeRef = inputExif.getAttribute(TAG_GPS_LATITUDE_REF);
		this.gpsLongitude = inputExif.getAttribute(TAG_GPS_LONGITUDE);
		this.gpsLongitudeRef = inputExif.getAttribute(TAG_GPS_LONGITUDE_REF);
		this.gpsProcessingMethod = inputExif.getAttribute(TAG_GPS_PROCESSING_METHOD);
		this.gpsTimeStamp = inputExif.getAttribute(TAG_GPS_TIMESTAMP);
		this.isoSpeedRatings = inputExif.getAttribute(TAG_ISO);
		this.make = inputExif.getAttribute(TAG_MAKE);
		this.model = inputExif.getAttribute(TAG_MODEL);
		this.orientation = inputExif.getAttribute(TAG_ORIENTATION);
		this.whiteBalance = inputExif.getAttribute(TAG_WHITE_BALANCE);
    }
    
    /**
     * write the attributes to output file
     * @throws IOException 
     */
    public void writeAttributes() throws IOException {
    	if (outputExif != null) {
    		// Null values are skipped, so a tag missing from the input leaves the output's
    		// existing value for that tag as it was rather than clearing it.
    		if (fNumber != null) {
    			outputExif.setAttribute(TAG_APERTURE, fNumber);
    		}
    		if (dateTime != null) {
    			outputExif.setAttribute(TAG_DATETIME, dateTime);
    		}
    		if (exposureTime != null) {
    			outputExif.setAttribute(TAG_EXPOSURE_TIME, exposureTime);
    		}
    		if (flash != null) {
    			outputExif.setAttribute(TAG_FLASH, flash);
    		}
    		if (focalLength != null) {
    			outputExif.setAttribute(TAG_FOCAL_LENGTH, focalLength);
    		}
    		if (gpsAltitude != null) {
    			outputExif.setAttribute(TAG_GPS_ALTITUDE, gpsAltitude);
    		}
    		if (gpsAltitudeRef != null) {
    			outputExif.setAttribute(TAG_GPS_ALTITUDE_REF, gpsAltitudeRef);
    		}
    		if (gpsDateStamp != null) {
    			outputExif.setAttribute(TAG_GPS_DATESTAMP, gpsDateStamp);
    		}
    		if (gpsLatitude != null) {
    			outputExif.setAttribute(TAG_GPS_LATITUDE, gpsLatitude);
    		}
    		if (gpsLatitudeRef != null) {
    			outputExif.setAttribute(TAG_GPS_LATITUDE_REF, gpsLatitudeRef);
    		}
    		if (gpsLongitude != null) {
    			outputExif.setAttribute(TAG_GPS_LONGITUDE, gpsLongitude);
    		}
    		if (gpsLongitudeRef != null) {
    			outputExif.setAttribute(TAG_GPS_LONGITUDE_REF, gpsLongitudeRef);
    		}
    		if (gpsProcessingMethod != null) {
    			outputExif.setAttribute(TAG_GPS_PROCESSING_METHOD, gpsProcessingMethod);
    		}
    		if (gpsTimeStamp != null) {
    			outputExif.setAttribute(TAG_GPS_TIMESTAMP, gpsTimeStamp);
    		}
    		if (isoSpeedRatings != null) {
    			outputExif.setAttribute(TAG_ISO, isoSpeedRatings);
    		}
    		if (make != null) {
    			outputExif.setAttribute(TAG_MAKE, make);
    		}
    		if (model != null) {
    			outputExif.setAttribute(TAG_MODEL, model);
    		}
    		if (orientation != null) {
    			outputExif.setAttribute(TAG_ORIENTATION, orientation);
    		}
    		if (whiteBalance != null) {
    			outputExif.setAttribute(TAG_WHITE_BALANCE, whiteBalance);
    		}
    		
    		// setAttribute only changes the in-memory copy; this call writes the tags into the
    		// output file and may throw IOException.
    		outputExif.saveAttributes();
    	}
    }
    
    /**
	 * Returns the degrees in clockwise. Values are 0, 90, 180, or 270.
	 */
	public int getRotationDegrees() {
		// Example: an orientation string of "6" parses to ORIENTATION_ROTATE_90 and returns 90,
		// while "1" or any other value not matched below falls through and returns 0.
		int rotationDegrees = 0;
		// Returns 0 if orientation is null, because it was never read or the tag was absent.
		// Throws NumberFormatException if it is not numeric.
		if (this.orientation == null) {
			return rotationDegrees;
		}
		int val = Integer.parseInt(this.orientation);
		switch (val) {
		case ExifInterface.ORIENTATION_ROTATE_90:
			rotationDegrees = 90;
			break;
		case ExifInterface.ORIENTATION_ROTATE_180:
			rotationDegrees = 180;
			break;
		case ExifInterface.ORIENTATION_ROTATE_270:
			rotationDegrees = 270;
			break;
		}
		return rotationDegrees;
	}
    
    /**
     * reset orientation
     */
    public void resetOrientation() {
    	// "1" is the normal orientation listed above, so afterwards getRotationDegrees returns 0
    	// and writeAttributes stores 1 in the output. Calling this before readAttributes has no
    	// lasting effect, because the read overwrites the field.
    	this.orientation = "1";
    }
}
