/*
 * Carries order data as thirteen String fields, all null until set, plus sender timestamp and
 * host.
 */
package org.SymeTix.OnBoardGui;

import java.io.Serializable;

import org.SymeTix.valneNixJIPC.messages.MessageMetadata;

@MessageMetadata(name=ride_bellbotgui_order_notify_message.NAME)
public class ride_bellbotgui_order_notify_message implements Serializable
{
    static final String NAME="ride_bellbotgui_order_notify";
    public String parOrderId;
    public String parOrderUserName;
    /**
     * This is a String, not an int, so the receiver must parse it; nothing checks it against
     * parOrderLocales.
     */
    public String parOrderNLocales;
    public String parOrderUserLocale;
    public String parOrderLocales;
    public String parOrderServiceId;
    public String parOrderServiceNames;
    /**
     * Likewise a String, and nothing checks it against parOrderDetails.
     */
    public String parOrderNDetails;
    public String parOrderDetails;
    public String parOrderDetailColumns;
    public String parOrderNote;
    public String parOrderNotifyTexts;
    public String parOrderDialogConfig;

    public double timestamp;
    public String host;
}
