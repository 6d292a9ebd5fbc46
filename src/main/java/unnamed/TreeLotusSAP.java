package unnamed;

public class TreeLotusSAP {
	static {
		// Runs once on first use; a missing library makes this class unusable.
		System.loadLibrary("LotusSAP"); // LotusSAP.dll (Windows) or libLotusSAP.so (Linux)
	}

	// A native method that receives a command string
	// and returns an int
	public native static int StartLotus(String Cmd);

	// A native method that receives language, client and user
	// and returns an int
	public native static int StartSap(String Lang, String Client, String User);
}
