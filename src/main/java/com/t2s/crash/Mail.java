/*
 * Sends one plain-text mail through SMTP with authentication. Callers set recipients, sender,
 * subject and body, then call send. The SMTP host and port come from system properties, with the
 * sender's domain and port 25 as defaults. The Session uses this object as its Authenticator, so
 * the credentials given to the constructor are used for the login.
 */
package com.t2s.crash;

import java.util.Properties;

import javax.mail.Authenticator;
import javax.mail.Message;
import javax.mail.PasswordAuthentication;
import javax.mail.Session;
import javax.mail.Transport;
import javax.mail.internet.InternetAddress;
import javax.mail.internet.MimeMessage;

/**
 * Sends one plain-text mail over SMTP, logged in as the given user. The server comes from the
 * system properties mail.smtp.host (default: the sender's domain) and mail.smtp.port (default 25).
 */
public class Mail extends Authenticator {
	private String user, password, from, subject, body;
	/**
	 * Must be set before send, which reads its length.
	 */
	private String[] to;

	public Mail(String user, String password) {
		this.user = user;
		this.password = password;
	}

	public void setTo(String[] to) {
		this.to = to;
	}

	public void setFrom(String from) {
		this.from = from;
	}

	public void setSubject(String subject) {
		this.subject = subject;
	}

	public void setBody(String body) {
		this.body = body;
	}

	public void send() throws Exception {
		Properties props = new Properties();
		props.put("mail.smtp.host", System.getProperty("mail.smtp.host", from.substring(from.indexOf('@') + 1)));
		props.put("mail.smtp.port", System.getProperty("mail.smtp.port", "25"));
		// With auth on, the session asks getPasswordAuthentication below for the login.
		props.put("mail.smtp.auth", "true");
		MimeMessage message = new MimeMessage(Session.getInstance(props, this));
		message.setFrom(new InternetAddress(from));
		// Each address is parsed by InternetAddress, so a malformed one throws before anything is
		// sent.
		InternetAddress[] recipients = new InternetAddress[to.length];
		for (int i = 0; i < to.length; i++) {
			recipients[i] = new InternetAddress(to[i]);
		}
		message.setRecipients(Message.RecipientType.TO, recipients);
		message.setSubject(subject);
		message.setText(body);
		// Transport.send opens the connection, sends and closes; failures propagate to the caller
		// as exceptions.
		Transport.send(message);
	}

	@Override
	protected PasswordAuthentication getPasswordAuthentication() {
		return new PasswordAuthentication(user, password);
	}
}
