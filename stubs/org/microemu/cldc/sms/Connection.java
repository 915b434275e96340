/*
 * Stand-in for the phone's SMS service. It takes the place of the emulator's class of this name,
 * which opens nothing: it opens a MessageConnection for sms://NUMBER, makes text messages, and
 * send delivers one by printing "SMS to NUMBER: TEXT" on standard output.
 */
package org.microemu.cldc.sms;

import java.io.IOException;
import java.util.Date;

import javax.wireless.messaging.Message;
import javax.wireless.messaging.MessageConnection;
import javax.wireless.messaging.MessageListener;
import javax.wireless.messaging.TextMessage;

import org.microemu.cldc.ClosedConnection;

public class Connection implements MessageConnection, ClosedConnection {

    private static final String PREFIX = "sms://";

    private String address;

    public javax.microedition.io.Connection open(String name) throws IOException {
        if (!name.startsWith(PREFIX) || name.length() == PREFIX.length()) {
            throw new IllegalArgumentException("no number in " + name);
        }
        Connection connection = new Connection();
        connection.address = name;
        return connection;
    }

    public Message newMessage(String type) {
        return newMessage(type, address);
    }

    public Message newMessage(String type, final String to) {
        // Only text messages are made here. The WMA MessageConnection also accepts binary
        // messages, for which this one throws IllegalArgumentException.
        if (!TEXT_MESSAGE.equals(type)) {
            throw new IllegalArgumentException("only text messages: " + type);
        }
        return new TextMessage() {
            private String target = to;
            private String text;

            public String getAddress() {
                return target;
            }

            public void setAddress(String value) {
                target = value;
            }

            public Date getTimestamp() {
                return null;
            }

            public String getPayloadText() {
                return text;
            }

            public void setPayloadText(String value) {
                text = value;
            }
        };
    }

    public void send(Message message) throws IOException {
        if (address == null) {
            throw new IOException("connection is closed");
        }
        String to = message.getAddress();
        System.out.println("SMS to " + to.substring(PREFIX.length()) + ": " + ((TextMessage) message).getPayloadText());
    }

    public int numberOfSegments(Message message) {
        // Always 1 in this stub, whatever the length. The WMA interface returns the number of
        // segments the message needs.
        return 1;
    }

    public Message receive() throws IOException {
        throw new IOException("this SMS service only sends");
    }

    public void setMessageListener(MessageListener listener) throws IOException {
        throw new IOException("this SMS service only sends");
    }

    public void close() {
        address = null;
    }
}
