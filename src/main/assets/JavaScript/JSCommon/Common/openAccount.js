// Common/openAccount
