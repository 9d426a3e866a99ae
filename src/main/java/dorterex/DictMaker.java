package dorterex;

import java.io.BufferedOutputStream;
import java.io.BufferedReader;
import java.io.DataOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.InputStreamReader;
import java.util.Collections;
import java.util.Vector;
import java.util.zip.GZIPInputStream;

/** Writes the files each Dictionary reads, from a gzipped word list with one word a line. Run by
 * the build: DictMaker LISTPATH OUTDIR.
 */
public class DictMaker {

    public static void main(String[] args) throws Exception
    {
        File list = new File(args[0]);
        if (! list.isFile())
            throw new FileNotFoundException("Word list not found: " + list.getAbsolutePath());
        Vector[] words = new Vector[DictShelf.MAXWORDLENGTH + 1];  // of String, by length
        for (int n = 2; n <= DictShelf.MAXWORDLENGTH; ++n)
            words[n] = new Vector();
        BufferedReader in = new BufferedReader(new InputStreamReader(
            new GZIPInputStream(new FileInputStream(list)), "US-ASCII"));
        for (String line; (line = in.readLine()) != null; ) {
            String w = line.trim().toUpperCase();
            if (w.length() >= 2 && w.length() <= DictShelf.MAXWORDLENGTH)
                words[w.length()].add(w);
        }
        in.close();
        for (int n = 2; n <= DictShelf.MAXWORDLENGTH; ++n)
            writeLength(new File(args[1]), n, words[n]);
    }

    /**
     * Writes the four files for words of length n. WORDJUMPD holds the depth: the length of the
     * prefix a word shares with the next word, less one. WORDJUMP holds the first later word
     * that does not share that many plus one letters, or -1 when none is left.
     */
    private static void writeLength(File dir, int n, Vector words) throws Exception
    {
        Collections.sort(words);
        DataOutputStream nd = open(dir, "WORDND" + n + ".TXT");
        DataOutputStream set = open(dir, "WORDSET" + n + ".DAT");
        DataOutputStream jump = open(dir, "WORDJUMP" + n + ".DAT");
        DataOutputStream jumpd = open(dir, "WORDJUMPD" + n + ".DAT");
        for (int wi = 0; wi < words.size(); ++wi) {
            String w = (String) words.get(wi);
            nd.writeBytes(w);
            int letterSet = 0;
            for (int i = 0; i < n; ++i)
                letterSet |= 1 << (w.charAt(i) - 'A');
            set.writeInt(letterSet);
            int depth = -1;
            if (wi + 1 < words.size())
                depth = sharedPrefix(w, (String) words.get(wi + 1)) - 1;
            int target = wi + 1;
            while (target < words.size() && sharedPrefix(w, (String) words.get(target)) > depth)
                ++target;
            jump.writeInt(target < words.size() ? target : -1);
            jumpd.writeByte(depth);
        }
        nd.close();
        set.close();
        jump.close();
        jumpd.close();
    }

    private static DataOutputStream open(File dir, String name) throws Exception
    {
        return new DataOutputStream(new BufferedOutputStream(
            new FileOutputStream(new File(dir, name))));
    }

    private static int sharedPrefix(String a, String b)
    {
        int i = 0;
        while (i < a.length() && a.charAt(i) == b.charAt(i))
            ++i;
        return i;
    }

}
