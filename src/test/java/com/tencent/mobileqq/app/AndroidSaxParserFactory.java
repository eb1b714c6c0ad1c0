/*
 * Wraps the JDK's default SAX parser factory, forwarding namespace awareness, features and parser
 * creation to it, with awareness switched on from the start. That default is the only difference
 * from the wrapped factory: code that never calls setNamespaceAware still gets parsers that report
 * local names, and an explicit call still overrides it.
 */
package com.tencent.mobileqq.app;

import javax.xml.parsers.ParserConfigurationException;
import javax.xml.parsers.SAXParser;
import javax.xml.parsers.SAXParserFactory;

import org.xml.sax.SAXNotRecognizedException;
import org.xml.sax.SAXNotSupportedException;
import org.xml.sax.SAXException;

/**
 * Does the host's part for SAXParserFactory.newInstance(): Android's factory makes parsers that
 * report the local names of elements unless told otherwise, the JDK's (the one Robolectric hands
 * out) only when told. A test names this class in the system property javax.xml.parsers.SAXParserFactory.
 */
public class AndroidSaxParserFactory extends SAXParserFactory
{
    /**
     * newDefaultInstance ignores the system property, so naming this class there cannot make it
     * build itself again.
     */
    private final SAXParserFactory jdk = SAXParserFactory.newDefaultInstance();

    public AndroidSaxParserFactory()
    {
        jdk.setNamespaceAware(true);
    }

    @Override
    public void setNamespaceAware(boolean awareness)
    {
        // Forwarded so that an explicit false still turns awareness off.
        jdk.setNamespaceAware(awareness);
    }

    @Override
    public SAXParser newSAXParser() throws ParserConfigurationException, SAXException
    {
        return jdk.newSAXParser();
    }

    @Override
    public void setFeature(String name, boolean value) throws ParserConfigurationException, SAXNotRecognizedException, SAXNotSupportedException
    {
        jdk.setFeature(name, value);
    }

    @Override
    public boolean getFeature(String name) throws ParserConfigurationException, SAXNotRecognizedException, SAXNotSupportedException
    {
        return jdk.getFeature(name);
    }
}
