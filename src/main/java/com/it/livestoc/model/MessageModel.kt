/*
 * Holds one message between a typed sender and receiver.
 */
package com.it.livestoc.model

/**
 * It is a plain class, so it has no generated equals or copy, and every field is mutable and
 * defaults to empty.
 */
class MessageModel   (
    var sender_id:String = "",
    var reciver_id:String = "",
    var sender_type:String = "",
    var reciver_type:String = "",
    var message:String = "",
    var message_type:String = "",
    var date:String = "",
    var time:String = "",
    var status:String = "",
    var id:String = ""

)
