package View.Utilities.php;

/**
 * Exception für den PHP-Post
 *
 */
public class PhpPostException extends Exception {
  public PhpPostException() {
    
  }

  /**
   * @param message
   */
  public PhpPostException(String message) {
    // PhpPost uses this constructor, passing on only the message of the exception it caught.
    super(message);
    
  }

  /**
   * @param cause
   */
  public PhpPostException(Throwable cause) {
    super(cause);
    
  }

  /**
   * @param message
   * @param cause
   */
  public PhpPostException(String message, Throwable cause) {
    super(message, cause);
    
  }

  
  
}
