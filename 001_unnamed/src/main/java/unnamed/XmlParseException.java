package unnamed;

public final class XmlParseException extends Exception
{

  private Throwable cause;

  public XmlParseException(String msg, XmlParser parser, Throwable cause)
  {
    super((msg == null ? "" : msg + " ") + (parser == null ? "" : "(position:" + parser.getPosition() + ") ")
        + (cause == null ? "" : "caused by: " + cause));
    this.cause = cause;
  }

  public final void printStackTrace()
  {
    if (cause == null)
    {
      super.printStackTrace();
    }
    else
    {
      synchronized (System.err)
      {
        System.err.println(super.getMessage() + "; nested exception is:");
        cause.printStackTrace();
      }
    }
  }

}
