package net.elnefen.common.synchronization;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.util.Observable;
import java.util.Observer;

import javax.xml.parsers.ParserConfigurationException;

import net.elnefen.common.synchronization.model.SynchroStateEnum;
import net.elnefen.common.synchronization.model.Synchronizable;
import net.elnefen.common.synchronization.model.observers.SynchronizableObserver;
import net.elnefen.common.synchronization.parsers.AndroidParser;
import net.elnefen.common.synchronization.parsers.CalendarDayParser;
import net.elnefen.common.synchronization.parsers.CourseParser;
import net.elnefen.common.synchronization.parsers.CourseSpeechSettingsParser;
import net.elnefen.common.synchronization.parsers.DrillParser;
import net.elnefen.common.synchronization.parsers.FileParser;
import net.elnefen.common.synchronization.parsers.LearnedCourseConfigParser;
import net.elnefen.common.synchronization.parsers.LearnedCourseParser;
import net.elnefen.common.synchronization.parsers.LearnedPageParser;
import net.elnefen.common.synchronization.parsers.NoteParser;
import net.elnefen.common.synchronization.parsers.PageConfigurationParser;
import net.elnefen.common.synchronization.parsers.PageContentParser;
import net.elnefen.common.synchronization.parsers.PageInteractionParser;
import net.elnefen.common.synchronization.parsers.PageParser;
import net.elnefen.common.synchronization.parsers.PageSpeechSettingsParser;
import net.elnefen.common.synchronization.parsers.RepetitionHistoryParser;
import net.elnefen.common.synchronization.parsers.RepetitionParser;
import net.elnefen.common.synchronization.parsers.SynchronizationParser;
import net.elnefen.common.synchronization.parsers.TreeNodeParser;
import net.elnefen.common.synchronization.parsers.TreeParser;
import net.elnefen.common.synchronization.parsers.UserNotificationParser;
import net.elnefen.common.synchronization.synchronizer.Synchronizer;
import net.elnefen.common.synchronization.synchronizer.state.SynchroState;

import org.xml.sax.SAXException;

/**
 * Main class which performs the synchronization
 */
public class SynchronizationManager extends Observable implements SynchronizableObserver, Observer {

    private boolean dataUpdated;

    private Synchronizer synchronizer;
    private SynchroState synchroState;

    private SynchronizationContext context;

    /**
     * SynchronizationManager constructor method
     * @param context the context of the synchronization which will be performed by this manager
     */
    public SynchronizationManager(SynchronizationContext context) {
        // Delegates with a null observers array, which the main constructor treats as "no extra
        // observers".
        this(context, null);
    }

    /**
     * SynchronizationManager constructor method
     * @param context the context of the synchronization which will be performed by this manager
     * @param observers the observer(s) of the data updated by this manager
     */
    public SynchronizationManager(SynchronizationContext context, Observer... observers) {
        // Builds a new Synchronizer for this context and registers this manager on it, so update()
        // can record that data changed.
        this.context = context;
        this.synchronizer = new Synchronizer(context);

        // The field is always null at this point, so every instance starts with a fresh
        // SynchroState.
        if (this.synchroState == null)
            this.synchroState = new SynchroState();

        // Registered first, so that update() sets dataUpdated whenever the synchronizer notifies
        // its observers.
        this.synchronizer.addObserver(this);
        if (observers != null)
            for (Observer observer : observers)
                this.synchronizer.addObserver(observer);
    }

    /**
     * SynchronizationManager constructor method
     * @param listener the listener on the synchronization state of this manager
     * @param context the context of the synchronization which will be performed by this manager
     * @param observers the observer(s) of the data updated by this manager
     */
    public SynchronizationManager(Observer listener, SynchronizationContext context, Observer... observers) {
        // The delegated constructor has already created a SynchroState. It is replaced here, so
        // the listener is attached to the state object that parsing will actually report to.
        this(context, observers);

        this.synchroState = new SynchroState();
        this.synchroState.addObserver(listener);
    }

    /**
     * Manages the synchronization of the specified file
     * @param file the file to be synchronized
     * @throws IOException
     * @throws ParserConfigurationException
     * @throws SAXException
     */
    public void synchronize(File file) throws IOException, ParserConfigurationException, SAXException {
        // Reset on every run, so observers are notified only about changes made during this call.
        this.dataUpdated = false;

        long start = System.currentTimeMillis();

        // The course flag is passed to the parser instead of being checked here. This one parser
        // covers the file in a single pass.
        parse(new AndroidParser(context, context.isSynchronizable(SynchroStateEnum.PARSING_XML_COURSE), synchroState), file);

        long finish = System.currentTimeMillis();
        // Elapsed wall-clock time of the parse, in milliseconds.
        System.out.println("time: " + (finish-start));

        this.synchroState.setValue(20,20);

        // Observers of the manager hear nothing when the run changed no data, or when parsing
        // threw before reaching this point.
        if (this.dataUpdated) {
            setChanged();
            notifyObservers();
        }
    }

    /**
     * Converts the specified input stream in a bytes array
     * @param stream the specified input stream
     * @return the bytes array corresponding to the specified input stream
     * @throws IOException
     */
    private byte[] bytes(InputStream stream) throws IOException {
        // Reads the stream to its end in 1024-byte chunks. An empty stream gives an empty array.
        // The stream is not closed here; the caller still owns it.
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[1024];
        int len;
        while ((len = stream.read(buffer)) != -1)
            out.write(buffer, 0, len);
        return out.toByteArray();
    }

    /**
     * Manages the synchronization of the specified stream
     * @param stream the stream to be synchronized
     * @throws IOException
     * @throws ParserConfigurationException
     * @throws SAXException
     */
    public void synchronize(InputStream stream) throws IOException, ParserConfigurationException, SAXException {
        context.getPlatform();
        this.dataUpdated = false;

        // The whole input is buffered once so each parser below can read it from the start through
        // its own ByteArrayInputStream. The original stream can only be read once.
        byte[] buffer = bytes(stream);

        // Course structure parsers run only when course parsing is enabled. When they do, they run
        // before the learning-data parsers that follow.
        if (context.isSynchronizable(SynchroStateEnum.PARSING_XML_COURSE)) {
            parse(new CourseParser(context), new ByteArrayInputStream(buffer));
            parse(new TreeParser(context), new ByteArrayInputStream(buffer));
            parse(new PageParser(context), new ByteArrayInputStream(buffer));
            parse(new PageContentParser(context), new ByteArrayInputStream(buffer));
            parse(new PageInteractionParser(context), new ByteArrayInputStream(buffer));
            parse(new TreeNodeParser(context), new ByteArrayInputStream(buffer));
        }

        parse(new NoteParser(context), new ByteArrayInputStream(buffer));
        parse(new FileParser(context), new ByteArrayInputStream(buffer));
        parse(new LearnedCourseParser(context), new ByteArrayInputStream(buffer));
        parse(new LearnedPageParser(context), new ByteArrayInputStream(buffer));
        parse(new RepetitionParser(context), new ByteArrayInputStream(buffer));
        // A failure in repetition history is only logged, and the remaining parsers still run. An
        // exception from any other parser stops the run and skips the notification.
        try {
            parse(new RepetitionHistoryParser(context), new ByteArrayInputStream(buffer));
        }
        catch(Exception e) {
            System.err.println("Cannot synchronize repetition history");
            e.printStackTrace();
        }
        parse(new DrillParser(context), new ByteArrayInputStream(buffer));
        parse(new LearnedCourseConfigParser(context), new ByteArrayInputStream(buffer));
        parse(new CalendarDayParser(context), new ByteArrayInputStream(buffer));
        parse(new PageConfigurationParser(context), new ByteArrayInputStream(buffer));
        parse(new UserNotificationParser(context), new ByteArrayInputStream(buffer));
        parse(new PageSpeechSettingsParser(context), new ByteArrayInputStream(buffer));
        parse(new CourseSpeechSettingsParser(context), new ByteArrayInputStream(buffer));

        if (this.dataUpdated) {
            setChanged();
            notifyObservers();
        }
    }

    /**
     * Parses the specified file
     * @param parser the parser that will be used to parse the file
     * @param file the file to be parsed
     * @throws IOException
     * @throws ParserConfigurationException
     * @throws SAXException
     */
    private void parse(SynchronizationParser parser, File file) throws IOException, ParserConfigurationException, SAXException {
        // Makes this manager receive each parsed Synchronizable through notify(), which hands it
        // to the synchronizer.
        parser.setObserver(this);
        parser.parse(file);
    }

    /**
     * Parses the specified stream
     * @param parser the parser that will be used to parse the stream
     * @param stream the stream to be parsed
     * @throws IOException
     * @throws ParserConfigurationException
     * @throws SAXException
     */
    private void parse(SynchronizationParser parser, InputStream stream) throws IOException, ParserConfigurationException, SAXException {
        // Same routing as the File overload: every object the parser produces goes through
        // notify().
        parser.setObserver(this);
        parser.parse(stream);
    }

    /**
     * Synchronizes the specified synchronizable
     */
    @Override
    public void notify(Synchronizable synchronizable) {
        // Runs once for each object a parser reports. Each object is synchronized while parsing is
        // still in progress, not batched afterwards.
        this.synchronizer.synchronize(synchronizable);
    }

    /**
     * Any notification from any observed object, with any data, marks the run as having updated
     * data.
     */
    @Override
    public void update(Observable observable, Object data) {
        this.dataUpdated = true;
    }
}
