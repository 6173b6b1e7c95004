package phone;

import javax.microedition.lcdui.Alert;
import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Form;
import javax.microedition.lcdui.List;
import javax.microedition.lcdui.TextBox;

import org.microemu.device.j2se.J2SEDevice;
import org.microemu.device.ui.AlertUI;
import org.microemu.device.ui.CanvasUI;
import org.microemu.device.ui.CommandUI;
import org.microemu.device.ui.EventDispatcher;
import org.microemu.device.ui.FormUI;
import org.microemu.device.ui.ListUI;
import org.microemu.device.ui.TextBoxUI;
import org.microemu.device.ui.UIFactory;

/**
 * Stand-in device (phone/device.xml names it): MicroEmulator's own J2SE device, whose event
 * dispatcher survives a repaint racing a paint. MicroEmulator 2.0.4's EventDispatcher.put reads
 * the pending paint twice while its thread clears it outside put's lock, so a repaint from a
 * MIDlet's thread can throw a NullPointerException that ends that thread. Such a put is made again:
 * the pending paint is gone by then, so the repaint is queued as a new one.
 */
public class PhoneDevice extends J2SEDevice {
    private final UIFactory ui = new UIFactory() {
        public EventDispatcher createEventDispatcher(Display display) {
            EventDispatcher dispatcher = new EventDispatcher() {
                public void put(Event event) {
                    try {
                        super.put(event);
                    } catch (NullPointerException raced) {
                        super.put(event);
                    }
                }
            };
            Thread thread = new Thread(dispatcher, EventDispatcher.EVENT_DISPATCHER_NAME);
            thread.setDaemon(true);
            thread.start();
            return dispatcher;
        }

        public AlertUI createAlertUI(Alert alert) {
            return PhoneDevice.super.getUIFactory().createAlertUI(alert);
        }

        public CanvasUI createCanvasUI(Canvas canvas) {
            return PhoneDevice.super.getUIFactory().createCanvasUI(canvas);
        }

        public CommandUI createCommandUI(Command command) {
            return PhoneDevice.super.getUIFactory().createCommandUI(command);
        }

        public FormUI createFormUI(Form form) {
            return PhoneDevice.super.getUIFactory().createFormUI(form);
        }

        public ListUI createListUI(List list) {
            return PhoneDevice.super.getUIFactory().createListUI(list);
        }

        public TextBoxUI createTextBoxUI(TextBox textBox) {
            return PhoneDevice.super.getUIFactory().createTextBoxUI(textBox);
        }
    };

    public UIFactory getUIFactory() {
        return ui;
    }
}
