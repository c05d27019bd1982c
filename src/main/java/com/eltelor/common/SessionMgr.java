package com.eltelor.common;

/**
	<!-- SessionMgr docs -->
	Provides an interface for sending feedback about the processing of ApelServer requests

	to the client session.  A generic mechanism is provided which is analagous to a GUI

	progressbar.</p>

	<p>Initially, a session manager must call setNumStages in order to inform the client

	how many steps are involved in process this request.</p>

	<p>Setting the current stage to 1 will start the progress bar on the client side.  This

	could be done at any time to restart the progress bar.  Setting the current stage to the

	final level -- i.e. the current number of stages -- will result in the client completing

	the progress bar.</p>

	<p>Absent any direction from the manager, the client should poll the session mgr for

	the current state at the default polling frequency.  If the manager has passed on

	this information to some alternative mechanism -- e.g., http server push -- then the

	manager may indicate lack of interest in polling by setting the polling interval to

	zero (0).</p>
	<br>
 */

public interface SessionMgr {

	/**
		<!-- setCurStage docs -->
		Sets the current stage to the numbered ordinal specified.
		<br>
	*/		
	void setCurStage(int n);
	/**
		<!-- setCurStageText docs -->
		Places the text on the current line of the progress display.
		<!-- n -->
		@param s - text to be placed on current line of the progress display.
		<br>
	*/		
	void setCurStageText(String s);
	/**
		<!-- setCurStageInfo docs -->
		Sets the current stage level.
		<!-- n -->
		@param n - holds the current stage level. <code>n</code> should be integer
		starting at 1.
		@param s - text will be place on the current line of the progress display.
		<br>
	*/		
	void setCurStageInfo(int n, String s);
	/**
		<!-- setPollInterval docs --> 
		A 0 (zero) for n indicates that the session or process manager needs to
			send info when the stage changes so that the session can pass this info
			on through some non-polling mechanism like push or servlet.</p>
			<p>For a positive value, where a non-positive value was previously in play,
			the session or process should immediately send feedback info so that the 
			client-side thread has something to watch.</p>
		</p>
		Set the poll interval; 0 (zero) indicates no polling. <br>
	*/		
	void setPollInterval(int n);
	/**
		<!-- addLogEntry docs -->
		Add a log entry. The entry should ouput on the next session manager with a utilized
		logging facility.
		@param s - text to be added to the log.
		<br>
	*/		
	void addLogEntry(String s);
	/**
		<!-- setNumStages docs -->
		Sets the number of stages for this process. It is refered to by
		session manager to get an estimated completion amount.
		@param n - the number of stages.
		<br>
	*/		
	void setNumStages(int n);
}
