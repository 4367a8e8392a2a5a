/*
 * Builds a Questionnaire from an XML reply, with the SAX callbacks writing into shared fields.
 * startRule opens a new Question on qt and a new QAnswer on a, and characters sends text by the
 * current tag to the questionnaire, the open question or the open answer. An answer is added to
 * its question when its n text arrives, and a question is added to the questionnaire when its f
 * text arrives. So a qt must open before any c, s or f, and an a must open before any i, r or n.
 */
package com.zenrolix.protocolstack.quesstion;

import android.content.Context;
import android.util.Xml;

import com.zenrolix.data.quesstion.QAnswer;
import com.zenrolix.data.quesstion.Question;
import com.zenrolix.data.quesstion.Questionnaire;
import com.zenrolix.protocolstack.BaseXmlSAXParser;

import org.xml.sax.SAXException;

public class QuesstionInfoXmlSAXParser extends BaseXmlSAXParser{

	private QAnswer mQAnswer;
	private Question mQuestion;
	private Questionnaire mQuestionnaire;
	
	int mode = 0;	// 0 Base  Info ; 1 Question ; 2 QAnswer
	
	/**
	 * Returns the questionnaire built by parsers(), which is null if parsing was never run or if
	 * it threw.
	 */
	public Questionnaire getListReturn(String address, Context mContext,
			String content) {
		connect(address, mContext, content);
		return mQuestionnaire;
	}
	
	@Override
	public void parsers() {
		try{
			mQuestionnaire = new Questionnaire();
			// A blank Question is added before any parsed question is added.
			mQuestionnaire.AddmQuestion(new Question());
			Xml.parse(mData, this);
		}catch(Exception e){
			// Any exception, such as a NumberFormatException from n or f text or a call on a null
			// question or answer, throws away the whole result.
			mQuestionnaire = null;
		}
	}
	
	@Override
	protected void startRule() {
		if(tagName.equals("qt")){
			mode = 1;
			mQuestion = new Question();
		}else if(tagName.equals("a")){
			mode = 2;
			mQAnswer = new QAnswer();
		}
	}

	@Override
	public void characters(char[] ch, int start, int length)
			throws SAXException {
		sb.append(ch, start, length);
		// str is everything in sb, not only this chunk.
		String str = sb.toString();
		if (tagName == null || ch == null) {
			return;
		}
		if(tagName.equals("t")){
			mQuestionnaire.setId(str);
		}else if(tagName.equals("u")){
			mQuestionnaire.setName(str);
		}else if(tagName.equals("c")){
			mQuestion.setId(str);
		}else if(tagName.equals("s")){
			mQuestion.setName(str);
		}else if(tagName.equals("i")){
			mQAnswer.setId(str);
		}else if(tagName.equals("r")){
			mQAnswer.setName(str);
		}else if(tagName.equals("n")){
			// The n text closes an answer: its int value is stored, and the answer is attached to
			// the currently open question.
			mQAnswer.setNext(Integer.parseInt(str));
			mQuestion.addAnswer(mQAnswer);
		}else if(tagName.equals("f")){
			mQuestion.setFlag(Integer.parseInt(str));
			mQuestionnaire.AddmQuestion(mQuestion);
		}
	}
}
