// Ticket/detail
