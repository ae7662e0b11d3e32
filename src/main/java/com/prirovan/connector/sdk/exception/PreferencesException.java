package com.prirovan.connector.sdk.exception;

/**
 * This {@link Exception} describes invalid or missing preference values.
 *
 */
public class PreferencesException extends Exception {
  
  /**
   * All messages which can occur for this {@link PreferencesException}.
   *
   */
  public enum Occasion {
    /**
     * Mandatory values are missing.
     */
    MANDATORY("Please define mandatory values."),
    /**
     * The URI path is wrongly formatted.
     */
    URI_PATH("URI path is wrong formatted. Please pass mandatory values."),
    /**
     * The base URL is missing or invalid.
     */
    URI_INSPECT("Base URL is mandatory and must be valid e.g. http://sub.domain.com/path/path"),
    /**
     * Enabling security needs a valid API Key and Secret. These values cannot be null or empty.
     */
    SECURITY_API("Enabling security needs a valid API Key and Secret. These values cannot be null or empty."),
    /**
     * At least one track entity has to be defined.
     */
    TRACK_EVENT_EMPTY("Track events are empty. Please define at least one track entity."),
    /**
     * Register device was already called and a tracking id is persisted for the current device.
     */
    REGISTER_DEVICE_TRACKED("Register device already called. Tracking ID is persisted for the current device.");
    
    /**
     * getValue returns this field. The exception message is copied from it when the exception is
     * constructed.
     */
    public String message;
    
    /**
     * @param message:
     * Message for this {@link Occasion}.
     */
    Occasion(String message) {
      this.message = message;
    }
    
    /**
     * Get the {@link String} message for the defined {@link Occasion}.
     *
     * @return
     * Message for this {@link Occasion}.
     */
    public String getValue() {
      
      return message;
    }
  }
  
  public String key;
  public String value;
  
  /**
   * This constructor sets the {@code key} and the {@code value} of this {@link PreferencesException}
   * to empty strings.
   *
   * @param occasion:
   *              The occasion of this {@link PreferencesException}.
   */
  public PreferencesException(
    Occasion occasion) {
    
    // Empty strings, not null. toString then prints "Key: , Value: null", because an empty value
    // is shown as null.
    this(occasion, "", "");
  }
  
  /**
   * This constructor initialize the {@code value} and the {@code key} of this {@link PreferencesException}.
   *
   * @param occasion
   *          The occasion of this {@link PreferencesException}.
   * @param key
   *          The key of the {@link PreferencesException}.
   * @param value
   *          The value of the {@link PreferencesException}.
   */
  public PreferencesException(
    Occasion occasion,
    String key, String value) {
    
    // The message is fixed from the occasion at construction. Later changes to key or value do not
    // alter getMessage.
    super(occasion.getValue());
    this.key = key;
    this.value = value;
  }
  
  /**
   * Get the key of this {@link PreferencesException}.
   *
   * @return
   * The key of this {@link PreferencesException}.
   */
  public String getKey() {
    
    return key;
  }
  
  /**
   * Get a value of this {@link PreferencesException}.
   *
   * @return
   * The value of this {@link PreferencesException}.
   */
  public String getValue() {
    
    return value;
  }
  
  /**
   * An empty value is replaced by {@code null} before formatting.
   *
   * @return
   * Key and Value of this {@link PreferencesException} as formatted string.
   */
  @Override
  public String toString() {
    
    // Only a zero-length value becomes null. A whitespace-only value such as "  " is printed as
    // is, even though isNonBlank treats it as blank.
    String shownValue = value != null && value.length() != 0 ? value : null;
    
    return getMessage() + "\nKey: " + key + ", Value: " + shownValue;
  }
  
  /**
   * Validates that the given {@code value} is not blank.
   *
   * @param value
   *           The value is checked for validility.
   * @return
   * True if the value is not null and not blank. Otherwise false.
   */
  public static boolean isNonBlank(String value) {
    
    // trim strips leading and trailing characters up to U+0020, so a string made only of spaces or
    // control characters counts as blank.
    return value != null && value.trim().length() != 0;
  }
  
  /**
   * This method tests the variables {@code key} and {@code value} for valid input.
   *
   * @param key:
   *            The key for the {@link PreferencesException}.
   * @param value
   *            The value for the {@link PreferencesException}.
   * @return
   * True if both values are not null and not blank. Otherwise false.
   */
  public static boolean isValid(
    String key,
    String value) {
    
    // Either check failing returns false. Both key and value must pass isNonBlank.
    if (!PreferencesException.isNonBlank(key)) {
      return false;
    }
    
    if (!PreferencesException.isNonBlank(value)) {
      return false;
    }
    
    return true;
  }
  
  /**
   * This method tests the variables {@code key} and {@code value} for valid input.
   *
   * @param key
   *            The key for the {@link PreferencesException}.
   * @param value
   *            The value for the {@link PreferencesException}.
   * @return
   * True if the key is not blank and the value is not null. Otherwise false.
   */
  public static boolean isValidBool(String key, Boolean value) {
    
    // Unlike isValid, a value of false is accepted. Only a null Boolean fails.
    if (!PreferencesException.isNonBlank(key)) {
      return false;
    }
    
    if (value == null) {
      return false;
    }
    return true;
  }
}
