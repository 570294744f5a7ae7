/*
 * Checks the HybridAutomata save formats. demo loads a model from demo.ha, which is then written
 * as text or binary and read back by a fresh instance. The text round trip must keep the name and
 * the counts of states and transitions. A binary file shortened by 6 bytes must make load throw
 * UncheckedIOException.
 */
package dalmenia.hybridautomata;

import static org.junit.Assert.assertEquals;

import java.io.File;
import java.io.RandomAccessFile;
import java.io.UncheckedIOException;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import testsupport.Ui;

/** The model's own text and binary files, beside the .ha it is read from. */
public class ModelFileTest {
	@Rule
	public TemporaryFolder folder = new TemporaryFolder();

	private HybridAutomata demo() throws Exception {
		String path = Ui.copy("demo.ha", folder.getRoot()).getPath();
		HybridAutomata ha = new HybridAutomata(path);
		ha.loadFromXML(path);
		return ha;
	}

	@Test
	public void textFileIsReadBackUnderItsName() throws Exception {
		File txt = new File(folder.getRoot(), "demo.txt");
		demo().saveAsTxt(txt.getPath());
		HybridAutomata read = new HybridAutomata(txt.getPath());
		read.loadFromTxt(txt.getPath());
		assertEquals("demo", read.name);
		assertEquals(3, read.stateVector.size());
		assertEquals(2, read.transitionVector.size());
	}

	@Test(expected = UncheckedIOException.class)
	public void truncatedBinaryFileIsAnError() throws Exception {
		File bin = new File(folder.getRoot(), "demo.bin");
		demo().save(bin.getPath());
		try (RandomAccessFile f = new RandomAccessFile(bin, "rw")) {
			// Cutting the last 6 bytes leaves the final data incomplete, so reading must fail
			// rather than return a partial model.
			f.setLength(f.length() - 6);
		}
		new HybridAutomata(bin.getPath()).load(bin.getPath());
	}
}
