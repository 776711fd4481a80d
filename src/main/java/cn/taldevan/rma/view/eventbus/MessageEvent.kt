/*
 * An event whose only content is a mutable string naming its type.
 */
package cn.taldevan.rma.view.eventbus

class MessageEvent(var messageType:String){

}
