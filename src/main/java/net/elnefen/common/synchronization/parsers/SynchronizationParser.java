/*
 * Base SAX handler that holds the context, the observer that receives completed objects, and
 * helpers that turn attribute strings into dates and numbers. parse builds a fresh SAX parser with
 * external entities disabled and feeds it the input. That parser calls back into this handler, so
 * the subclass callbacks all run inside the parse call. The observer must be set before parse,
 * because subclasses notify it as elements close.
 */
package net.elnefen.common.synchronization.parsers;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.util.Date;

import javax.xml.parsers.ParserConfigurationException;
import javax.xml.parsers.SAXParserFactory;

import net.elnefen.common.synchronization.SynchronizationContext;
import net.elnefen.common.synchronization.model.observers.SynchronizableObserver;

import org.joda.time.LocalTime;
import org.joda.time.format.DateTimeFormatter;
import org.joda.time.format.ISODateTimeFormat;
import org.xml.sax.SAXException;
import org.xml.sax.helpers.DefaultHandler;

public abstract class SynchronizationParser extends DefaultHandler {

	private SynchronizationContext context;
	protected SynchronizableObserver observer;
	private DateTimeFormatter dateFormatter;
	private DateTimeFormatter timeFormatter;

	public SynchronizationParser(SynchronizationContext context) {
		this.context = context;
		// dateParser accepts a bare date for parseDate. dateTimeNoMillis expects a date-time with
		// seconds and a zone offset but no fractional seconds.
		dateFormatter = ISODateTimeFormat.dateParser();
		timeFormatter = ISODateTimeFormat.dateTimeNoMillis();
	}

	protected Date parseDate(String date) {
		// Throws on a null or malformed date, unlike parseDateTime. The day is read at noon in the
		// default zone, the zone dateToString writes it in, so it converts back to the same day.
		return dateFormatter.parseLocalDate(date).toDateTime(new LocalTime(12, 0)).toDate();
	}

	protected Date parseDateTime(String time) {
		if (time != null) {
			// The parsed instant is moved by the context's clientServerOffset in milliseconds.
			// Example: with offset 1500 the stored value is 1.5 s later, and with -1500 it is 1.5
			// s earlier. A malformed string throws.
			return timeFormatter.parseDateTime(time).plusMillis(context.getInt("clientServerOffset")).toDate();
		}
		return null;
	}

	protected boolean parseBoolean(String value) {
		// Null, or any text other than "true" in any letter case, gives false without throwing.
		return Boolean.parseBoolean(value);
	}

	protected float parseFloat(String value) {
		// Throws NullPointerException on null and NumberFormatException on malformed text, so
		// callers need the attribute present.
		return Float.parseFloat(value);
	}

	protected Integer parseInteger(String value) {
		if (value != null) {
			// Malformed or out-of-int-range text throws NumberFormatException; only null maps to
			// null.
			return Integer.parseInt(value);
		}
		return null;
	}

	protected Short parseShort(String value) {
		if (value != null) {
			// Values outside the short range, such as 40000, throw NumberFormatException.
			return Short.parseShort(value);
		}

		return null;
	}

	public SynchronizationContext getContext() {
		return context;
	}

	public void parse(InputStream inputStream) throws IOException, ParserConfigurationException, SAXException {
		createParserFactory().newSAXParser().parse(inputStream, this);
	}

	public void setObserver(SynchronizableObserver observer) {
		this.observer = observer;
	}
	
	public void parse( File file) throws IOException, ParserConfigurationException, SAXException{
		createParserFactory().newSAXParser().parse( file, this);
	}

	/**
	 * A new factory is built on each parse call. Turning off external general and parameter
	 * entities stops the parser from loading content those entities point to.
	 */
	private static SAXParserFactory createParserFactory() {
		SAXParserFactory factory = SAXParserFactory.newInstance();
		disableFeature(factory, "http://xml.org/sax/features/external-general-entities");
		disableFeature(factory, "http://xml.org/sax/features/external-parameter-entities");
		return factory;
	}

	private static void disableFeature(SAXParserFactory factory, String feature) {
		try {
			factory.setFeature(feature, false);
		} catch (Exception e) {
			// the parser does not support this feature; keep its default
		}
	}
}
