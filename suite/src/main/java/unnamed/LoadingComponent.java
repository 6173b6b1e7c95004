package unnamed;

/**
 * The prompt box of MenuCanvas: the panel of AdultContentDialog, with the message that
 * setMessage gives it. It starts hidden.
 */
public final class LoadingComponent extends AdultContentDialog {

  public LoadingComponent() {
    // A fixed 220x130 panel, the same size that LoadingDialog uses.
    super(220, 130);
    // The prompt is shown by MenuCanvas.showPrompt()
    setVisible(false);
  }

  /** Set the message text of the prompt */
  public final void setMessage(String msg) {
    messageLabel.setText(msg);
  }

}
