// PublicAccount/applist
