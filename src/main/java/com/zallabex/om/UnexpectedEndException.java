package com.zallabex.om;

/**
	* Indicates that the end of the stream was encountered prematurely.
	*/
	class UnexpectedEndException extends Exception
	{
		/** Create an UnexpectedEndException without a message. */
		public UnexpectedEndException() {
			// Tokenizer catches this internally and returns an error token instead.
			super();
		}
		
		/** Create an UnexpectedEndException with a message. */
		public UnexpectedEndException(String s) {
			super(s);
		}
	}
