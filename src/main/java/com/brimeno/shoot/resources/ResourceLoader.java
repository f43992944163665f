/*
 * Finds, lists, opens and writes game resources kept either inside resource jars or under res
 * folders in the working directory, the user data directory, or at absolute paths. Every lookup
 * yields ResourceEntry values whose type decides which root directory is later prepended to their
 * path, so the same entry can be opened as a stream, turned into a URL or deleted. Listings merge
 * jar contents first, then local, then home folders, and jar listings are kept in a static cache
 * shared by all callers. Single-resource lookup tries classpath, local, home and absolute in that
 * order and keeps the first hit.
 */
package com.brimeno.shoot.resources;

import com.brimeno.shoot.engine.config.ConfigFile;
import com.brimeno.shoot.util.Log2;
import com.brimeno.shoot.util.Utils;
import com.brimeno.shoot.util.XmlUtil;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.List;
import java.util.jar.JarEntry;
import java.util.jar.JarFile;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

import org.w3c.dom.Document;

/**
 * handles loading of resources from local directories and jars
 */
public final class ResourceLoader {

    //classpath jars lookup
    private static final String[] libraryJars = new String[]{
            "./lib/res-maps.jar",
            "./lib/res-core.jar",
            "./lib/res-textures.jar",
            "./lib/res-sound.jar"};


    /**
     * Maps "path:extension:false" strings to jar listings; nothing in this class removes entries,
     * so a listing built once is handed back on later calls.
     */
    private static HashMap<String, List> listCache = new HashMap<String, List>();

    /**
     * returns the content of a specified folder inside the resource jars,
     * cached by folder and extension
     */
    private static List listJarEntries(String rawPath, String extension, boolean shouldRecurse) {
        String cacheKey = rawPath + ":" + extension + ":" + false;
        List result = listCache.get(cacheKey);
        String path = Utils.stripResPrefix(rawPath);
        // Drops the first character, expected to be the leading slash, because jar entry names are
        // stored without one, e.g. "/maps" becomes "maps"; an empty stripped path makes substring
        // throw here.
        path = path.substring(1);
        boolean foundJar = false;
        if (extension != null) extension = extension.toLowerCase();
        if (result == null) {
            result = new ArrayList();
            // Scans every library jar in order and appends matches to one list; foundJar turns
            // true as soon as any single jar could be opened.
            for (int i = 0; i < libraryJars.length; i++) {
                foundJar |= addJarEntries(libraryJars[i], path, extension, false, result);
            }
            // The class path fallback runs only when none of the library jars could be opened, and
            // then scans just the first class path element split on ';', e.g. "game.jar;lib/x.jar"
            // scans only "game.jar".
            if (!foundJar) {
                String classPath = System.getProperty("java.class.path", ".");
                String[] classPathEntries = classPath.split(";");
                //try to parse it's contents
                if (classPathEntries[0].contains(".jar")) {
                    addJarEntries(classPathEntries[0], path, extension,
                            false, result);
                }
            }
            //stored under the lowercased extension
            listCache.put(rawPath + ":" + extension + ":" + false, result);
        }
        // The cached list instance itself is returned, so the listing methods below copy it with
        // addAll instead of changing it.
        return result;

    }

    /**
     * adds the entries of a jar found under the given path, returns false
     * if the jar can't be opened
     */
    private static boolean addJarEntries(String jarFile, String path,
                                         String extension, boolean includeNested, List result) {
        // An empty path gives an empty key that every entry name starts with, so the whole jar is
        // scanned; otherwise the trailing slash keeps "maps/" from matching entries under "mapsx".
        String searchKey = (path.equals(""))
                ? path : path + "/";
        JarFile f = null;
        try {
            f = new JarFile(jarFile);
        } catch (IOException e) {
            // False only means the jar could not be opened; result is left unchanged.
            return false;
        }
        for (Enumeration e1 = f.entries(); e1.hasMoreElements(); ) {
            JarEntry entry = (JarEntry) e1.nextElement();
            String str = entry.getName();
            // Removing the trailing slash of directory entries lets folders and files be matched
            // alike, e.g. "maps/sub/" becomes "maps/sub" and yields shortName "sub"; the searched
            // folder itself becomes "maps" and no longer starts with "maps/", so it is not listed.
            if (str.endsWith("/"))
                str = str.substring(0, str.length() - 1);
            // do we have a match?
            if (str.startsWith(searchKey)) {

                // remove the search key from the zip name
                String shortName = str.substring(searchKey.length());

                // if we still have a string then continue
                if (shortName.length() <= 0) continue;
                // Hidden names starting with a dot are skipped, as in the filesystem listing.
                if (shortName.startsWith(".")) continue;

                boolean add = false;

                // Since the trailing slash was already stripped, a folder counts as top level only
                // when its short name holds no slash at all, e.g. "sub" is added but "sub/deep"
                // only when includeNested is set.
                if (entry.isDirectory()) {
                    // we have a folder, is it directly inside our search folder?
                    boolean isTopLevel = !(shortName.indexOf('/') != -1
                            && shortName.indexOf('/') != shortName.length() - 1);

                    if (includeNested || isTopLevel) add = true;
                } else {
                    // we have a file, is it inside a subfolder?
                    boolean isSub = (shortName.indexOf('/') >= 0);
                    // A file is kept when it sits directly in the folder, or includeNested is set,
                    // and its name ends with the extension; the name is not lowercased, so with
                    // extension ".png" a name "a.PNG" does not match.
                    add = (
                            (!isSub || (isSub && includeNested)) &&
                                    (extension == null || shortName.endsWith(extension))
                    );
                }

                // add the file/folder in the return value
                if (add) {
                    // Restores the leading slash, e.g. "maps/a.png" becomes "/maps/a.png", the
                    // form that locateEntry and openEntryStream use for CLASSPATH entries.
                    String fullPath = '/' + str;
                    result.add(new ResourceEntry(ResourceEntryType.CLASSPATH,
                            fullPath, shortName, entry.isDirectory()));
                }
            }
        }
        // True means the jar was read, even when nothing in it matched.
        return true;
    }

    private static List listEntries(ResourceEntryType entryType, String groupId
            , String extension, boolean shouldRecurse) {
        // Each call starts a fresh list, so every recursive level builds its own list before the
        // caller appends it.
        return collectEntries(entryType, groupId, extension, shouldRecurse, new ArrayList());
    }

    private static List collectEntries(ResourceEntryType entryType, String groupId
            , String filter, boolean shouldRecurse, List list) {
        //read from filesystem
        String rootPath = "";
        // LOCAL and HOME read below a res folder of their base directory; CLASSPATH and ABSOLUTE
        // use groupId as the filesystem path itself.
        switch (entryType) {
            case LOCAL: {
                rootPath = ConfigFile.workingDir + "/res";
                break;
            }
            case HOME: {
                rootPath = ConfigFile.userDataDir + "/res";
                break;
            }
            case CLASSPATH: {
                rootPath = "";
                break;
            }
            case ABSOLUTE: {
                rootPath = "";
                break;
            }
        }
        // Lowercasing both the filter and the file names below makes the filesystem match
        // case-insensitive, e.g. ".png" accepts "a.PNG".
        if (filter != null) filter = filter.toLowerCase();
        Log2.info("[ResourcesLoader] reading filesystem folder: " + rootPath + groupId);
        //get the directory content
        File tmpResDir = new File(rootPath + groupId);
        if (!tmpResDir.exists())
            return list;

        //get list of this folder
        String[] subEntries = tmpResDir.list();
        // File.list gives null when the path is not a readable directory; the list is then
        // returned unchanged.
        if (subEntries == null)
            return list;

        int i = 0;
        String tmpFileName = null;
        for (i = 0; i < subEntries.length; i++) {
            tmpFileName = subEntries[i];
            //skip hidden files
            if (tmpFileName.startsWith("."))
                continue;
            //get files inside it
            String newResKey = groupId + "/" + tmpFileName;
            File tmpEntry = new File(rootPath + newResKey);
            // Anything that is not a plain file is listed as a directory.
            if (tmpEntry.isFile()) {
                //add to list
                if (filter == null || tmpFileName.toLowerCase().endsWith(filter)) {
                    String keyStr = Utils.stripResPrefix(newResKey);
                    list.add(new ResourceEntry(entryType, keyStr, tmpFileName, false));
                }
            } else {
                //add to list
                String keyStr = Utils.stripResPrefix(newResKey);
                // Directories are added whatever the filter is, so a filtered listing still shows
                // every subfolder.
                list.add(new ResourceEntry(entryType, keyStr, tmpFileName, true));
                // Recursion uses the unstripped key so rootPath plus key still names the folder;
                // each folder's children are appended right after it, depth first.
                if (shouldRecurse)
                    list.addAll(listEntries(
                            entryType, newResKey, filter, shouldRecurse));
            }
        }
        return list;
    }

    /**
     * list files and subdirs of a folder from jars, local and home folders
     */
    private static List listClasspath(String folder) {
        // Same as listAll with no filter: jar contents, then local, then home.
        return listAll(folder, null);
    }

    /**
     * list files and subdirs based on type
     */
    private static List listChildren(ResourceEntry parent) {
        List result = new ArrayList();
        // CLASSPATH entries are listed from the jars only, other types from their filesystem root.
        if (parent.type == ResourceEntryType.CLASSPATH)
            result.addAll(listJarEntries(parent.path, null, false));
        else
            result.addAll(listEntries(parent.type, parent.path, null, false));
        return result;
    }

    /**
     * returns resources from local and home (user) resource folders
     */
    public static List listLocalAndHome(String folder) {
        // Local entries come before home ones, and a name present in both folders is listed twice.
        List result = new ArrayList();
        //add userfolders
        result.addAll(listEntries(
                ResourceEntryType.LOCAL, folder, null, false));
        result.addAll(listEntries(
                ResourceEntryType.HOME, folder, null, false));
        return result;
    }

    /**
     * list files and subdirs based on type
     */
    public static List listDirectory(ResourceEntry parent) {
        ArrayList arrayList = new ArrayList();
        // Always reads the filesystem, so a CLASSPATH entry's path is treated as a plain
        // filesystem path because its root is empty.
        arrayList.addAll(listEntries(
                parent.type, parent.path, null, false));
        return arrayList;
    }

    /**
     * convenience method to list resource content
     */
    public static List listAll(String folder, String extension) {
        // Entries are not merged by name, so a resource both in a jar and in a user folder appears
        // once per source.
        List result = new ArrayList();
        //first add contents from jar / classpath
        result.addAll(listJarEntries(folder, extension, false));
        //add userfolders
        result.addAll(listEntries(
                ResourceEntryType.LOCAL, folder, extension, false));
        result.addAll(listEntries(
                ResourceEntryType.HOME, folder, extension, false));
        return result;
    }

    /**
     * list subdirectory content
     */
    private static List listSubEntries(ResourceEntry parent, String extension) {
        List result = new ArrayList();
        // Branches like listChildren, with no extension filter applied to either source.
        if (parent.type == ResourceEntryType.CLASSPATH)
            result.addAll(listJarEntries(parent.path, null, false));
        else
            result.addAll(listEntries(parent.type, parent.path, null, false));
        return result;
    }

    /**
     * select only user resources (from home dir and local dir)
     */
    private static List listUserFolders(String folder, String extension) {
        List result = new ArrayList();
        //add userfolders
        result.addAll(listEntries(
                ResourceEntryType.LOCAL, folder, null, false));
        result.addAll(listEntries(
                ResourceEntryType.HOME, folder, null, false));
        return result;
    }

    /**
     * list folder subentries
     */
    private static List listDirectoryOf(ResourceEntry entry, String extension) {
        List result = new ArrayList();
        //add userfolders
        result.addAll(listEntries(
                entry.type, entry.path, null, false));
        return result;
    }

    /**
     * open a resource to read it
     */
    public static InputStream openResource(final String path) {
        //check classpath
        ResourceEntry entry = findResource(path);
        // Any of the four sources may satisfy the lookup; a CLASSPATH entry can still open as null
        // when its stream cannot be obtained.
        if (entry != null)
            return openEntry(entry);

        // Thrown only when no source holds the path.
        throw new RuntimeException("can't load resource:" + path);
    }

    /**
     * open a resource inside a compressed container
     */
    public static InputStream openZipEntry(ResourceEntry resource, String path) {
        try {
            // The container is read sequentially until an entry name equals path exactly, so path
            // must use the stored form, usually without a leading slash.
            ZipInputStream zin = new ZipInputStream(openEntryStream(resource));
            ZipEntry entry;
            while ((entry = zin.getNextEntry()) != null) {
                // The stream is returned positioned at the matching entry, so reading it yields
                // only that entry's bytes; the caller owns it and must close it.
                if (entry.getName().equals(path))
                    return zin;
            }
        } catch (final Exception e) {
            e.printStackTrace();
        }
        // Reached when no entry matches or reading fails; the exception is printed first.
        throw new RuntimeException("can't load resource:" + path);
    }

    /**
     * open specified entry
     */
    public static InputStream openEntry(ResourceEntry entry) {
        return openEntryStream(entry);
    }

    /**
     * find a resource, looking in classpath, local, home and absolute paths in turn
     */
    public static ResourceEntry findResource(final String path) {
        //check classpath
        ResourceEntry resource = locateEntry(ResourceEntryType.CLASSPATH, path);
        // Classpath wins: a "/maps/a.xml" present both in a jar and under the working dir res
        // folder resolves to the jar copy.
        if (resource == null)
            resource = locateEntry(ResourceEntryType.LOCAL, path);
        if (resource == null)
            resource = locateEntry(ResourceEntryType.HOME, path);
        if (resource == null)
            resource = locateEntry(ResourceEntryType.ABSOLUTE, path);
        return resource;
    }

    /**
     * find a user resource in local and home folders, excluding jar
     */
    public static ResourceEntry findUserResource(final String path) {
        // Same search order as findResource without the jar and absolute steps.
        ResourceEntry resource = locateEntry(ResourceEntryType.LOCAL, path);
        if (resource == null)
            resource = locateEntry(ResourceEntryType.HOME, path);
        return resource;
    }

    /**
     * locate a resource of a specific type
     */
    public static ResourceEntry locateEntry(ResourceEntryType type, final String localPath) {
        ResourceEntry entry = null;
        switch (type) {
            case LOCAL: {
                // localPath is expected to start with '/', e.g. "/maps/a.xml" gives the working
                // dir plus "/res/maps/a.xml"; the entry keeps localPath, not the full path.
                File file = locateFile(ConfigFile.workingDir + "/res"
                        + localPath);
                if (file != null) {
                    entry = new ResourceEntry(type, localPath, file.getName(),
                            file.isDirectory());
                }
                break;
            }
            case HOME: {
                File file = locateFile(ConfigFile.userDataDir + "/res"
                        + localPath);
                if (file != null) {
                    entry = new ResourceEntry(type, localPath, file.getName(),
                            file.isDirectory());
                }
                break;
            }
            case CLASSPATH: {
                // Class.getResource on the system class loader's own class: a path starting with
                // '/' is resolved from the root of that class's loader, one without it relative to
                // that class's package.
                URL res = ClassLoader.getSystemClassLoader().getClass()
                        .getResource(localPath);
                if (null != res) {
                    //check if it's a directory or a file
                    //look for ext
                    String fileName = null;
                    fileName = localPath.substring(localPath.lastIndexOf('/') + 1);
                    // Without a file to inspect, a name lacking a dot is taken as a directory,
                    // e.g. "/maps" is a folder and "/maps/a.xml" a file; a file without an
                    // extension is therefore also counted as a folder.
                    boolean isDirectory = !fileName.contains(".");
                    entry = new ResourceEntry(type, localPath, fileName, isDirectory);
                }
                break;
            }
            case ABSOLUTE: {
                File file = locateFile(localPath);
                if (file != null) {
                    entry = new ResourceEntry(type, localPath, file.getName(),
                            file.isDirectory());
                }
                break;
            }
        }
        // Null when the resource is not found under the requested type.
        return entry;
    }

    private static File locateFile(String path) {
        File file = new File(path);
        if (file.exists())
            return file;
        // Null instead of a File for a path that does not exist.
        return null;
    }

    /**
     * create an input stream from specified path
     */
    private static InputStream openEntryStream(ResourceEntry resource) {
        try {
            switch (resource.type) {
                case CLASSPATH:
                    // Class.getResourceAsStream returns null for a missing resource rather than
                    // throwing, so callers can receive null here.
                    return ClassLoader.getSystemClassLoader().getClass()
                            .getResourceAsStream(resource.path);
                case LOCAL:
                    // Roots here match those in locateEntry, so an entry found there opens from
                    // the same file.
                    return new FileInputStream(ConfigFile.workingDir + "/res"
                            + resource.path);
                case HOME:
                    return new FileInputStream(ConfigFile.userDataDir + "/res"
                            + resource.path);
                case ABSOLUTE:
                    return new FileInputStream(resource.path);
            }
        } catch (final FileNotFoundException e) {
            // A missing or unopenable file becomes an unchecked exception naming type and path.
            throw new RuntimeException("can't load file resource: "
                    + resource.type + " " + resource.path);
        }
        return null;
    }

    /**
     * open a user resource for reading, from local or home folders
     */
    private static InputStream openUserResource(final String path) {
        ResourceEntry resource = findUserResource(path);
        if (resource != null)
            return openEntryStream(resource);

        // Only local and home folders are searched; no match throws.
        throw new RuntimeException("can't load file resource:" + path);
    }

    /**
     * returns a url for a resource
     */
    public static URL toUrl(ResourceEntry entry) {
        try {
            switch (entry.type) {
                case CLASSPATH:
                    // May be null for a missing classpath resource, like the stream case above.
                    return ClassLoader.getSystemClassLoader().getClass()
                            .getResource(entry.path);
                case LOCAL:
                    // File.toURI gives an absolute file URL for the same file openEntryStream
                    // would read.
                    return new File(ConfigFile.workingDir + "/res"
                            + entry.path).toURI().toURL();
                case HOME:
                    return new File(ConfigFile.userDataDir + "/res"
                            + entry.path).toURI().toURL();
                case ABSOLUTE:
                    return new File(entry.path).toURI().toURL();
            }
        } catch (final MalformedURLException e) {
            throw new RuntimeException("can't load file resource as URL: "
                    + entry.type + " " + entry.path);
        }
        return null;
    }

    /**
     * attempts to delete an entry
     */
    public static boolean deleteEntry(ResourceEntry entry) {
        String path = null;
        switch (entry.type) {
            case LOCAL: {
                // Only filesystem types get a path; CLASSPATH entries keep null and the method
                // returns false.
                path = ConfigFile.workingDir + "/res" + entry.path;
                break;
            }
            case HOME: {
                path = ConfigFile.userDataDir + "/res" + entry.path;
                break;
            }
            case ABSOLUTE: {
                path = entry.path;
                break;
            }
        }
        if (path != null) {
            //try to delete it
            try {
                File aFile = new File(path);
                // File.delete returns false for a missing file or a non-empty directory.
                return aFile.delete();
            } catch (Exception e) {
            }
        }
        // Also reached when deletion threw, since the exception is swallowed.
        return false;
    }

    /**
     * attemts to create a new file
     */
    private static OutputStream createOutputStream(String basePath, String filename) {
        FileOutputStream aFileOutputStream = null;
        try {
            //check if folder exists, try to create
            File aFile = new File(
                    basePath + filename);
            // filename is appended directly to basePath, so it is expected to start with '/'.
            File parentFolder = aFile.getParentFile();
            if (!parentFolder.exists()) {
                // The mkdirs result is not checked; if it failed, opening the stream below fails
                // and null is returned.
                parentFolder.mkdirs();
            }
            //try to open output stream
            aFileOutputStream = new FileOutputStream(aFile);
        } catch (FileNotFoundException aFileNotFoundException) {
            // Failures give null instead of an exception, which openResourceOutput uses to fall
            // back to the next folder.
            aFileOutputStream = null;
        } catch (SecurityException aSecurityException) {
            aFileOutputStream = null;
        }
        return aFileOutputStream;
    }

    /**
     * returns an output stream to a file in the cache folder
     */
    public static OutputStream openOutput(String filename) {
        OutputStream outputStream = null;
        // May be null when the cache folder file cannot be created.
        outputStream = createOutputStream(ConfigFile.cacheDir, filename);
        return outputStream;
    }

    public static OutputStream openResourceOutput(final String filename) {
        OutputStream fos = null;
        try {
            //select a folder, or die
            fos = createOutputStream(ConfigFile.workingDir + "/res", filename);
            //not local?
            if (fos == null)
                fos = createOutputStream(ConfigFile.userDataDir + "/res", filename);
            if (fos == null)
                throw new FileNotFoundException(filename);
            return fos;
        } catch (final FileNotFoundException e) {
            throw new RuntimeException("can't save resource:" + filename, e);
        }
    }

    private static Document readXml(ResourceEntry resource, String path) {
        Document document = null;
        try {
            ZipInputStream zin = new ZipInputStream(openEntryStream(resource));
            ZipEntry entry;
            // Scans entries like openZipEntry, but parses the matching one into a DOM document and
            // closes the container itself.
            while ((entry = zin.getNextEntry()) != null) {
                if (entry.getName().equals(path)) {
                    document = XmlUtil.parse(zin);
                    break;
                }
            }
            zin.close();
        } catch (final Exception e) {
            e.printStackTrace();
        }
        // Null when no entry matches or any step failed; the failure is only printed.
        return document;
    }


}
