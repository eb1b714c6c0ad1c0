/*
 * Keeps URL entries, each a type byte, parallel title and URL arrays and an enabled flag, looked
 * up by list position. In load and save, each array is turned by PkgTools into a byte block with a
 * length before it. readChanges instead reads a count of title/URL pairs as modified UTF, plus the
 * enabled flag per entry. Both load and readChanges put an entry at position urlType-1, so they
 * only replace slots that already exist and never grow the list. updateEntry swaps in new arrays
 * for one type and disables it, and isEnabled reports the flag.
 */
package com.tencent.mobileqq.config.struct;

import com.tencent.mobileqq.utils.httputils.PkgTools;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.util.Random;

public class URLConf extends BaseConf {
    private static final int URLCONF = 5;

    /**
     * titles and urls are read in parallel by position; enabled starts true and is not carried by
     * load or save.
     */
    public final class URLStruct {
        public static final int CTYPE = 4;
        public static final String SUBTABLENAME = "qq_config_url";
        public static final int TITLE = 2;
        public static final int URL = 3;
        public static final int URLTYPE = 1;
        boolean enabled;
        String[] titles;
        byte urlType;
        String[] urls;

        URLStruct() {
            this.urlType = (byte) 0;
            this.titles = null;
            this.urls = null;
            this.enabled = true;
        }

        /**
         * Each array arrives as a length followed by that many bytes; a length of zero or less
         * leaves the array null.
         */
        public final void load(DataInputStream dis) throws Exception {
            this.urlType = dis.readByte();
            int titleLen = dis.readInt();
            if (titleLen > 0) {
                byte[] titles = new byte[titleLen];
                dis.read(titles);
                this.titles = PkgTools.byteArray2StringArray(titles);
            }
            int urlLen = dis.readInt();
            if (urlLen > 0) {
                byte[] urls = new byte[urlLen];
                dis.read(urls);
                this.urls = PkgTools.byteArray2StringArray(urls);
            }
        }

        public final void save(DataOutputStream dos) throws Exception {
            // A null byte block is written as length 0, which load reads back as a null array.
            byte[] titles = PkgTools.stringArray2byteArray(this.titles);
            byte[] urls = PkgTools.stringArray2byteArray(this.urls);
            dos.writeByte(this.urlType);
            if (titles == null) {
                dos.writeInt(0);
            } else {
                dos.writeInt(titles.length);
                dos.write(titles);
            }
            if (urls == null) {
                dos.writeInt(0);
            } else {
                dos.writeInt(urls.length);
                dos.write(urls);
            }
        }
    }

    public URLConf() {
        super((short) 9, (byte) 11);
    }

    /**
     * The arrays are stored by reference, so later changes to the caller's arrays show in the
     * struct; enabled stays true.
     */
    public final URLStruct createStruct(byte urlType, String[] titles, String[] urls) {
        URLStruct struct = new URLStruct();
        struct.urlType = urlType;
        struct.titles = titles;
        struct.urls = urls;
        return struct;
    }

    private URLStruct createStructWithFlag(byte urlType, String[] titles, String[] urls, boolean enabled) {
        URLStruct urlStruct = new URLStruct();
        urlStruct.urlType = urlType;
        urlStruct.titles = titles;
        urlStruct.urls = urls;
        urlStruct.enabled = enabled;
        return urlStruct;
    }

    @Override
    public final void reset() {
        // Marks the config changed, sets the time window to -1 and drops all entries; version,
        // lastModified and mode are kept.
        this.dirty = true;
        this.startTime = -1;
        this.endTime = -1;
        this.entries.clear();
    }

    private void writeChanges(DataOutputStream dos) throws IOException {
        if (!this.dirty && entryCount() > 0) {
            dos.writeShort(this.version);
            dos.writeLong(this.lastModified);
            dos.writeLong(this.startTime);
            dos.writeLong(this.endTime);
            dos.writeByte(this.mode);
            dos.writeInt(this.entries.size());
            for (int i = 0; i < this.entries.size(); i++) {
                URLStruct struct = (URLStruct) this.entries.get(i);
                dos.writeByte(struct.urlType);
                dos.writeInt(struct.urls.length);
                for (int j = 0; j < struct.urls.length; j++) {
                    dos.writeUTF(struct.titles[j]);
                    dos.writeUTF(struct.urls[j]);
                }
            }
        }
    }

    private void readEntries(DataInputStream dis) throws IOException {
        byte urlType;
        int j;
        String[] titles;
        String[] urls;
        this.dirty = false;
        this.entries.clear();
        this.version = dis.readShort();
        this.lastModified = dis.readLong();
        this.startTime = dis.readLong();
        this.endTime = dis.readLong();
        this.mode = dis.readByte();
        int a = dis.readInt();
        for (int i = 0; i < a; i++) {
            urlType = dis.readByte();
            int entSize = dis.readInt();
            titles = new String[entSize];
            urls = new String[entSize];
            for (j = 0; j < entSize; j++) {
                titles[j] = dis.readUTF();
                urls[j] = dis.readUTF();
            }
            this.entries.add(createStruct(urlType, titles, urls));
        }
    }

    public final String getUrl(byte type) {
        String url = "";
        // type is used directly as the list position; an out-of-range type returns "".
        if (type >= (byte) 0 && type < this.entries.size()) {
            // these types pick one of their URLs at random
            if (type == (byte) 9 || type == (byte) 37 || type == (byte) 42 || type == (byte) 50) {
                try {
                    Random random = new Random();
                    URLStruct struct = (URLStruct) this.entries.get(type);
                    // With three URLs and nextInt -7, abs gives 7 and 7 % 3 = 1, so urls[1] is
                    // chosen. Math.abs(Integer.MIN_VALUE) stays negative, and the resulting index
                    // exception lands in the catch, which falls back to the first URL.
                    url = struct.urls[Math.abs(random.nextInt()) % struct.urls.length];
                } catch (Exception e) {
                    url = ((URLStruct) this.entries.get(type)).urls[0];
                }
            } else {
                // Every other type gets the first URL.
                url = ((URLStruct) this.entries.get(type)).urls[0];
            }
        }
        return url;
    }

    public final void updateEntry(int count, String[] title, String[] urls) {
        // The target type is count + 1 cast to byte, so count 4 matches urlType 5; the scan runs
        // from the end and stops at the first match, and if none matches nothing changes.
        int urlType = count + 1;
        for (int i = this.entries.size() - 1; i >= 0; i--) {
            URLStruct struct = (URLStruct) this.entries.get(i);
            if (struct.urlType == ((byte) urlType)) {
                if (struct.urls.length == urls.length) {
                    int j = 0;
                    while (j < struct.urls.length) {
                        if (!struct.urls[j].equalsIgnoreCase(urls[j])) {
                            struct.enabled = false;
                            break;
                        }
                        j++;
                    }
                } else {
                    struct.enabled = false;
                }
                // The matched struct takes the new arrays by reference and ends disabled in every
                // case.
                struct.titles = title;
                struct.urls = urls;
                struct.enabled = false;
                return;
            }
        }
    }

    public final boolean isEnabled(int typeNo) {
        // Positions outside the list count as enabled.
        return (typeNo < 0 || typeNo >= this.entries.size()) ? true : ((URLStruct) this.entries.get(typeNo)).enabled;
    }

    public final String[] getUrls(byte type) {
        // Returns the stored array itself, not a copy, or null for a bad position; getTitles below
        // works the same way.
        return (type < (byte) 0 || type >= this.entries.size()) ? null : ((URLStruct) this.entries.get(type)).urls;
    }

    public final String getTitle(byte titleNo) {
        // Gives the entry's first title; a bad position gives "".
        return (titleNo < (byte) 0 || titleNo >= this.entries.size()) ? "" : ((URLStruct) this.entries.get(titleNo)).titles[0];
    }

    public final String[] getTitles(byte titleNo) {
        return (titleNo < (byte) 0 || titleNo >= this.entries.size()) ? null : ((URLStruct) this.entries.get(titleNo)).titles;
    }

    @Override
    public final void postProcess() {
    }

    @Override
    public final void replaceEntry(Object info) {
        // The slot is urlType - 1, so urlType 1 replaces position 0; a type of 0 or below, or one
        // beyond the current size, is ignored, so no slot is ever added.
        int index = ((URLStruct) info).urlType - 1;
        if (index >= 0 && index < this.entries.size()) {
            this.entries.remove(index);
            this.entries.add(index, info);
        }
    }

    private void writeEntries(DataOutputStream dos) {
        for (int i = 0; i < this.entries.size(); i++) {
            URLStruct struct = (URLStruct) this.entries.get(i);
            try {
                dos.writeByte(struct.urlType);
                dos.writeInt(struct.urls.length);
                for (int j = 0; j < struct.urls.length; j++) {
                    dos.writeUTF(struct.titles[j]);
                    dos.writeUTF(struct.urls[j]);
                }
                dos.writeBoolean(struct.enabled);
            } catch (IOException e) {
            }
        }
    }

    /**
     * Reads one record for each existing entry: type byte, pair count, then title and URL as
     * modified UTF for each pair, then the enabled flag.
     */
    public final void readChanges(DataInputStream dis) {
        try {
            int i = 0;
            while (i < this.entries.size()) {
                byte urlType = dis.readByte();
                int entSize = dis.readInt();
                String[] titles = new String[entSize];
                String[] urls = new String[entSize];
                for (int j = 0; j < entSize; j++) {
                    titles[j] = dis.readUTF();
                    urls[j] = dis.readUTF();
                }
                boolean enabled = dis.readBoolean();
                URLStruct urlStruct = new URLStruct();
                urlStruct.urlType = urlType;
                urlStruct.titles = titles;
                urlStruct.urls = urls;
                urlStruct.enabled = enabled;
                // Removing before adding at urlType-1 keeps the list size fixed, so the loop bound
                // holds. A bad urlType or a failed read throws into the empty catch, which stops
                // reading and keeps the records already placed.
                this.entries.remove(urlType - 1);
                this.entries.add(urlType - 1, urlStruct);
                i++;
            }
        } catch (Exception e) {
        }
    }

    public final boolean containsUrl(int titleNo, String url) {
        boolean bContainsUrl = false;
        // Matching is exact and case-sensitive; a bad position, or a list with one entry or none,
        // gives false.
        if (!(titleNo < 0 || titleNo >= this.entries.size() || this.entries.size() <= 1)) {
            URLStruct struct = (URLStruct) this.entries.get(titleNo);
            for (int i = 0; i < struct.urls.length; i++) {
                if (url.equals(struct.urls[i])) {
                    return true;
                }
            }
        }
        return bContainsUrl;
    }

    @Override
    public final void load(DataInputStream dis) throws Exception {
        this.version = dis.readShort();
        this.lastModified = dis.readLong();
        this.startTime = dis.readLong();
        this.endTime = dis.readLong();
        this.mode = dis.readByte();
        // After the header, count records follow in URLStruct's layout; each goes through
        // replaceEntry, so a record lands only where a slot for its urlType already exists.
        int buffLen = dis.readInt();
        if (buffLen > 0) {
            for (int i = 0; i < buffLen; i++) {
                URLStruct urlStruct = new URLStruct();
                urlStruct.urlType = dis.readByte();
                int titleLen = dis.readInt();
                if (titleLen > 0) {
                    byte[] titles = new byte[titleLen];
                    dis.read(titles);
                    urlStruct.titles = PkgTools.byteArray2StringArray(titles);
                }
                int urlLen = dis.readInt();
                if (urlLen > 0) {
                    byte[] urls = new byte[urlLen];
                    dis.read(urls);
                    urlStruct.urls = PkgTools.byteArray2StringArray(urls);
                }
                replaceEntry(urlStruct);
            }
        }
    }

    @Override
    public final void save(DataOutputStream dos) throws Exception {
        dos.writeShort(this.version);
        dos.writeLong(this.lastModified);
        dos.writeLong(this.startTime);
        dos.writeLong(this.endTime);
        dos.writeByte(this.mode);
        if (this.entries == null || this.entries.size() == 0) {
            dos.writeInt(0);
            return;
        }
        int a = this.entries.size();
        dos.writeInt(a);
        for (int i = 0; i < a; i++) {
            // Each record is the type byte and the two length-prefixed byte blocks, the same
            // layout as URLStruct.save; a null block is written as length 0.
            URLStruct urlStruct = (URLStruct) this.entries.get(i);
            byte[] titles = PkgTools.stringArray2byteArray(urlStruct.titles);
            byte[] urls = PkgTools.stringArray2byteArray(urlStruct.urls);
            dos.writeByte(urlStruct.urlType);
            if (titles == null) {
                dos.writeInt(0);
            } else {
                dos.writeInt(titles.length);
                dos.write(titles);
            }
            if (urls == null) {
                dos.writeInt(0);
            } else {
                dos.writeInt(urls.length);
                dos.write(urls);
            }
        }
    }
}
